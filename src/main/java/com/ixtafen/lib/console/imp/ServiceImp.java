package com.ixtafen.lib.console.imp;

import com.ixtafen.lib.console.info.ServiceStatus;

/**
 * A service row of the console: answers its current status.
 */
public interface ServiceImp {
    ServiceStatus onGetStatus();
}
