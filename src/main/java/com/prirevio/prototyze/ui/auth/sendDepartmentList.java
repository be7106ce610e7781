package com.prirevio.prototyze.ui.auth;

import org.json.JSONObject;

/**
 * Receives the departments the backend lists for a corporate e-mail (AuthNetworkManager).
 */
public interface sendDepartmentList {
    void getDepartmentList(JSONObject response);
}
