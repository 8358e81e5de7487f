package state

/**
 * The policy state store: answers from the attached source and saves states to their files.
 */
class StateStore {
    private var source: PrefsStateSource? = null

    fun attach(source: PrefsStateSource) {
        this.source = source
    }

    fun has(bits: Long): Boolean = source?.has(bits) ?: false

    fun save(state: PrefsStateSource) {
        state.save()
    }
}
