/*
 * Downloads a PDF from a URL given in the launching intent and shows it one page at a time as a
 * bitmap in an ImageWebView, with previous and next buttons. onCreate queues the download and
 * registers a receiver for download completion. When the matching download finishes, the file
 * opens in a PdfRenderer and page 0 is drawn. Each page change shows a progress bar and disables
 * the buttons until the view's onError callback reports null, which updates the page label and
 * re-enables them. Failures return RESULT_CANCELED with all the original extras. onDestroy cancels
 * the download, releases the renderer and clears the download directory.
 */
package net.zenlario.android.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;

import app.files.DownloadUtil;
import app.login.BaseLoginActivity;
import net.zenlario.android.R;
import net.zenlario.android.views.ImageWebView;
import net.zenlario.android.views.ViewUtils;

public class PDFActivity extends BaseLoginActivity
    implements ImageWebView.ErrorListener, View.OnClickListener, ActivityBackCallback.OnBackRequestListener
{

    /**
     * All arguments travel as extras, and finishWithError rebuilds the same intent from them.
     */
    public static Intent createIntent(Context context, String url, int width, String fileName, String userAgent, String mimeType, boolean loggedIn){
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("pdf-url", url);
        intent.putExtra("view-width", width);
        intent.putExtra("pdf-filename", fileName);
        intent.putExtra("pdf-user-agent", userAgent);
        intent.putExtra("pdf-mime-type", mimeType);
        intent.putExtra("is-logged-in", loggedIn);
        return intent;
    }

    private int pageCount;
    private int currentPage;
    private Button nextButton;
    private Button prevButton;
    private ProgressBar progressBar;
    private TextView pageLabel;
    private ImageWebView pdfView;
    private File downloadedFile;
    private BroadcastReceiver downloadReceiver;
    private long downloadId;
    private PdfRenderer pdfRenderer;
    private int viewWidth;
    private String fileName;
    private String pdfUrl;
    private boolean loggedIn;
    private String userAgent;
    private String mimeType;

    private void updatePageLabel() {
        // currentPage is zero-based, so the first of five pages reads "Page 1 of 5".
        String label = "Page " + (currentPage + 1) + " of " + pageCount;
        pageLabel.setText(label);
    }

    private void openPdf(File file){
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(descriptor);
            // Once the renderer is built it owns the descriptor and closes it when the renderer
            // closes, so the local is cleared to keep the catch block from closing it a second
            // time.
            descriptor = null;
            pageCount = pdfRenderer.getPageCount();
            showPage(0);
        }
        catch(IOException | SecurityException e){
            if(descriptor != null){
                try {
                    descriptor.close();
                } catch(IOException ignored){
                }
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            finishWithError();
        }
    }

    private void finishWithError(){
        // The result carries an intent with every original extra, so the caller receives the URL,
        // width, file name, agent, type and login flag of the failed request.
        setResult(Activity.RESULT_CANCELED, createIntent(application, pdfUrl, viewWidth, fileName, userAgent, mimeType, loggedIn));
        finish();
    }

    private void showPage(int pageNumber){
        PdfRenderer.Page page = pdfRenderer.openPage(pageNumber);
        // The bitmap is the fixed view width, and its height follows the page's aspect ratio.
        // Example: width 1080 and a 612x792 page give 1080 * 1.294 ≈ 1397.6, truncated to 1397.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, (int) (viewWidth * (((double) page.getHeight() / (double) page.getWidth()))), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(this, android.R.color.white));
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pdfView.showBitmap(bitmap);
        // currentPage changes only after rendering succeeds; the label and buttons are updated
        // later, in onError.
        currentPage = pageNumber;
    }

    @Override
    public void onError(@Nullable Exception error) {
        // Callbacks that arrive while finishing are ignored so they cannot set a second result.
        if(isFinishing())
            return;
        if(error != null){
            error.printStackTrace();
            finishWithError();
        }else {
            updatePageLabel();
            progressBar.setVisibility(View.GONE);
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackRequested(ActivityBackCallback callback) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean requiresLogin() {
        // Taken from the is-logged-in extra, which defaults to true when absent.
        return loggedIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (createFailed) {
            return;
        }
        insetsViewId = R.id.pdf_layout;
        setContentView(R.layout.activity_pdf);

        // Width falls back to 10 pixels when the extra is missing.
        viewWidth = getIntent().getIntExtra("view-width", 10);
        fileName = getIntent().getStringExtra("pdf-filename");
        pdfUrl = getIntent().getStringExtra("pdf-url");
        userAgent = getIntent().getStringExtra("pdf-user-agent");
        mimeType = getIntent().getStringExtra("pdf-mime-type");
        loggedIn = getIntent().getBooleanExtra("is-logged-in", true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(fileName);
        }

        nextButton = findViewById(R.id.next_button);
        ViewUtils.applyIconFont(nextButton);
        nextButton.setOnClickListener(this);
        prevButton = findViewById(R.id.prev_button);
        ViewUtils.applyIconFont(prevButton);
        prevButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        pageLabel = findViewById(R.id.pageTextView);
        pdfView = findViewById(R.id.pdf_web_view);

        // The id is kept so the receiver can ignore completion broadcasts for other downloads.
        downloadId = DownloadUtil.enqueueToPrivateDownloads(application, pdfUrl, userAgent, mimeType, fileName);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadId = DownloadUtil.getCompletedDownloadId(context, application, intent);
                // -1 means no completed download id could be read from the broadcast. A missing
                // file ends the screen as an error.
                if(downloadId != -1 && downloadId == PDFActivity.this.downloadId){
                    downloadedFile = DownloadUtil.getDownloadedFile(application, intent);
                    if(downloadedFile != null){
                        openPdf(downloadedFile);
                    }else{
                        finishWithError();
                    }
                }
            }
        };
        // On API 33 and later the exported flag is passed explicitly; earlier versions use the
        // overload without flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        }else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.next_button) {
            // Bounds checks keep page indexes within 0..pageCount-1. Before any PDF is open,
            // pageCount is 0, so neither button does anything.
            if(currentPage < pageCount - 1){
                progressBar.setVisibility(View.VISIBLE);
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
                showPage(currentPage + 1);
            }
        }else if(view.getId() == R.id.prev_button){
            if(currentPage > 0){
                progressBar.setVisibility(View.VISIBLE);
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
                showPage(currentPage - 1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation ends with RESULT_OK, like back, and every menu item is reported as
        // handled.
        if(item.getItemId() == android.R.id.home){
            setResult(Activity.RESULT_OK);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        DownloadUtil.cancelDownload(application, downloadId);
        if(pdfView != null)
            pdfView.destroy();
        if(pdfRenderer != null)
            pdfRenderer.close();
        // When create failed, onCreate returned before the receiver was registered, so
        // unregistering and clearing are skipped. A clear code of 0 means the directory was
        // emptied.
        if(!createFailed) {
            unregisterReceiver(downloadReceiver);
            int errorCode = DownloadUtil.clearDownloads(application);
            if (errorCode == 0)
                logEvent("Download directory is cleared.");
            else
                logEvent("Download directory could not be cleared.");
        }
        super.onDestroy();
    }
}
