/*
 * Supplies transfers as Play services Tasks, either fresh or from cache.
 */
package app.transfer;

import com.google.android.gms.tasks.Task;

public interface TransferProvider {
    Task getTransfer();
    Task getCachedTransfer(boolean expired);
}
