package com.belvonex;

final class RenrenCompleteRunnable implements Runnable {
    final RenrenAuthListener owner;
    private final String status;
    private final String response;

    RenrenCompleteRunnable(RenrenAuthListener renrenAuthListener,
                           String complete, String response) {
        owner = renrenAuthListener;
        status = complete;
        this.response = response;
    }

    /**
     * Only the status reaches finishAuth; the stored response is not passed on.
     */
    @Override
    public final void run() {
        owner.finishAuth(status);
    }
}
