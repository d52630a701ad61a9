package app.transfer;

import app.dispatch.Task;

public interface TransferProvider {
    Task getTransfer();
    Task getCachedTransfer(boolean expired);
}
