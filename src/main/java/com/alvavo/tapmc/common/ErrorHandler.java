/*
 * Volley error listener that closes the loading spinner of the given DialogHelper and then shows a
 * message chosen from the kind of failure.
 */
package com.alvavo.tapmc.common;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvavo.tapmc.R;

public class ErrorHandler implements Response.ErrorListener {
    private DialogHelper dialogHelper;

    public ErrorHandler(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        error.printStackTrace();
        dialogHelper.dismissLoading();
        // Passing a resource id selects create(int), a single-OK dialog that does not close the
        // Activity.
        dialogHelper.create(getMessage(error));
    }

    /**
     * Order matters here. A timeout is checked first, then an HTTP 403, which comes before
     * isServerProblem so it gets its own message even though Volley reports it as an
     * AuthFailureError. For example, a 500 arrives as a ServerError and gives connection_failure.
     * Anything unmatched gets internet_failure.
     */
    private int getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return R.string.connection_timeout;
        } else if (error.networkResponse != null
                && error.networkResponse.statusCode == 403) {
            return R.string.error_internet;
        } else if (isServerProblem(error)) {
            return R.string.connection_failure;
        } else if (isNetworkProblem(error)) {
            return R.string.no_internet;
        }
        return R.string.internet_failure;
    }

    private boolean isServerProblem(VolleyError error) {
        return (error instanceof ServerError)
                || (error instanceof AuthFailureError);
    }

    private boolean isNetworkProblem(VolleyError error) {
        return (error instanceof NetworkError)
                || (error instanceof NoConnectionError);
    }
}
