package com.prirevio.prototyze.ui.auth;

import org.json.JSONObject;

/**
 * Receives the answer of the corporate department lookup (AuthNetworkManager).
 */
public interface sendDepartmentList {

    void getDepartmentList(JSONObject response);
}
