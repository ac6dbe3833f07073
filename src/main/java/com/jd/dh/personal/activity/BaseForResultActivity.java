package com.jd.dh.personal.activity;

import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.jd.dh.common.tools.base.JdBaseActivity;

/**
 * Hands activity results to callbacks instead of onActivityResult. A result whose request code has
 * no callback of its own goes to the handler set with setResultHandler, when it is RESULT_OK.
 */
public class BaseForResultActivity extends JdBaseActivity {
    /**
     * Request codes given out for callers that pass no code (-1), kept below 0xffff.
     */
    private int nextRequestCode = 0x7000;
    private final SparseArray<ResultHandler> handlers = new SparseArray<>();
    private ResultHandler resultHandler;

    public void startActivityForResult(Intent intent, int requestCode, final SuccessResultHandler handler) {
        startForResult(intent, requestCode, new ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    handler.onResult(data);
                }
            }
        });
    }

    public void startActivityForResult(Intent intent, ResultHandler handler) {
        startForResult(intent, -1, handler);
    }

    private void startForResult(Intent intent, int requestCode, ResultHandler handler) {
        if (requestCode < 0) {
            requestCode = nextRequestCode++;
        }
        handlers.put(requestCode, handler);
        startActivityForResult(intent, requestCode);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultHandler handler = handlers.get(requestCode);
        if (handler != null) {
            handlers.remove(requestCode);
            handler.onResult(resultCode, data);
        } else if (resultHandler != null && resultCode == RESULT_OK) {
            resultHandler.onResult(resultCode, data);
        }
    }

    public interface SuccessResultHandler {
        void onResult(Intent data);
    }

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }
}
