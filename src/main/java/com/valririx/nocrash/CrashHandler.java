package com.valririx.nocrash;

public abstract class CrashHandler {

    /**
     * Called by {@link #initHandler()}.
     */
    protected abstract void onInit();

    /**
     * Handle uncaught exception.
     *
     * @param t        the throwing thread
     * @param throwable the uncaught exception
     */
    protected abstract void onUncaught(Thread t, Throwable throwable);

    /**
     * Handle caught throwable
     *
     * @param throwable the caught throwable
     */
    protected abstract void onCaught(Throwable throwable);

    /**
     * Handle a throwable passed to {@link #reportWarning(Throwable)}.
     * @param throwable the reported throwable
     */
    protected abstract void onWarning(Throwable throwable);

    final void handleUncaught(Thread t, Throwable throwable) {
        try {
            onUncaught(t, throwable);
        } catch (Throwable uncaught) {
            uncaught.printStackTrace();
        }
    }

    final void reportCaught(Throwable throwable) {
        try {
            onCaught(throwable);
        } catch (Throwable internalThrowable) {
            internalThrowable.printStackTrace();
        }
    }

    final void initHandler() {
        try {
            onInit();
        } catch (Throwable uncaught) {
            uncaught.printStackTrace();
        }
    }

    final void reportWarning(Throwable throwable) {
        try {
            onWarning(throwable);
        } catch (Throwable internalThrowable) {
            internalThrowable.printStackTrace();
        }
    }
}
