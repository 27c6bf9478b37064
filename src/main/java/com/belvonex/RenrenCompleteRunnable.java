package com.belvonex;

final class RenrenCompleteRunnable implements Runnable {
    final RenrenUploadListener owner;
    private final String status;
    private final String response;

    RenrenCompleteRunnable(RenrenUploadListener uploadListener,
                           String status, String response) {
        owner = uploadListener;
        this.status = status;
        this.response = response;
    }

    /**
     * Only the status reaches finishUpload; the stored response is not passed on.
     */
    @Override
    public final void run() {
        owner.finishUpload(status);
    }
}
