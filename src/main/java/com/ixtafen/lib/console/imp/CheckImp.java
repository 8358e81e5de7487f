package com.ixtafen.lib.console.imp;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.List;

/**
 * A check list shown by the console: answers the status of each of its checks.
 */
public interface CheckImp {
    List<CheckStatus> onGetStatus();
}
