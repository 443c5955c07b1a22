/*
 * Receives the result of a request for ClassifyData: the list on success, or a message on failure.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

import java.util.List;

public interface ClassifyListener {
    void onSuccess(List<ClassifyData> classifies);

    void onFail(String msg);
}
