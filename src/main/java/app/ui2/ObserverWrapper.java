/*
 * Adapts a Kotlin Function1 callback, here a SaveLocationCallback, to a LiveData Observer by
 * passing each changed value to it.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import app.settings.SaveLocationCallback;

import kotlin.jvm.functions.Function1;

import util.AppUtils;

public final class ObserverWrapper implements Observer {
    public final Function1 target;

    public ObserverWrapper(SaveLocationCallback callback) {
        this.target = callback;
    }

    @Override
    public void onChanged(Object obj) {
        this.target.invoke(obj);
    }

    /**
     * Equality and hash both come from the wrapped target, so two wrappers around the same
     * callback are treated as one observer.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Observer) && (obj instanceof ObserverWrapper) && AppUtils.areEqual(this.target, ((ObserverWrapper) obj).target);
    }

    @Override
    public int hashCode() {
        return this.target.hashCode();
    }
}
