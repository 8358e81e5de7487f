package Y5;

/** Stand-in for the yifants purchase SDK's product details (obfuscated name kept; private SDK not available here). */
public class a_2 {

    private final String sku;
    private final String price;

    public a_2(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** The formatted price. */
    public String a() {
        return price;
    }

    /** The sku. */
    public String b() {
        return sku;
    }
}
