package com.oblalor.android.action;

import org.json.JSONObject;

/**
 * The operation target carried by a system message ("operation_info"); same fields as a banner.
 */
public class OperationInfo extends ActionEntity {
    private static final long serialVersionUID = 1L;

    public OperationInfo(JSONObject json) {
        super(json);
    }
}
