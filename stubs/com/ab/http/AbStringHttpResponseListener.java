/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {
    public abstract void onSuccess(int statusCode, String content);
}
