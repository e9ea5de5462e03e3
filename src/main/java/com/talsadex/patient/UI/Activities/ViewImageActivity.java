/*
 * Shows one image full screen in a zoomable PhotoView, using the path from the "image" extra. A
 * local path is set on the view directly. Any other non-empty string is loaded through Common's
 * image loader, and the progress bar hides whether that load succeeds or fails. A null or empty
 * path shows a not-found alert whose button closes the screen.
 */
package com.talsadex.patient.UI.Activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.PhotoView;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.squareup.picasso.Callback;

public class ViewImageActivity extends IHH_BaseActivity
{
    private ProgressBar progressBar;
    private PhotoView enlargedImageView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getExtras() != null)
        {
            imagePath = getIntent().getExtras().getString("image", null);
            // The inherited flag comes from the ongoing-virtual-visit extra and defaults to false
            // when that extra is absent.
            hideVirtualVisitFAB = getIntent().getBooleanExtra(MessageViewActivity.EPISODE_ONGOING_VIRTUAL_VISIT, false);

        }
        enlargedImageView = findViewById(R.id.enlargedImageView);
        progressBar = findViewById(R.id.enlarged_image_progressbar);

        // Runs after both views are found, since every branch of loadImage uses them.
        loadImage();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadImage()
    {
        if (imagePath != null)
        {
            // setImageURI decodes the image in place, so the progress bar can be hidden straight
            // away with no callback.
            if (Common.checkIfLocalFile(imagePath)) {
                progressBar.setVisibility(View.INVISIBLE);
                enlargedImageView.setVisibility(View.VISIBLE);
                enlargedImageView.setImageURI(Uri.parse(imagePath));
            }
                else if (!imagePath.isEmpty())
            {
                // Both callbacks hide the progress bar and show the view, so a failed load leaves
                // the view visible with no image rather than a spinner that never stops.
                Common.getImageLoader(this).load(imagePath).into(enlargedImageView, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        enlargedImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError()
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        enlargedImageView.setVisibility(View.VISIBLE);
                    }
                });

            }
            else
            {
                // Reached only for an empty string; a null path gets the same alert in the outer
                // else.
                Common.customAlertDialog(this,
                        null,
                        getString(R.string.error_message_image_not_found),
                        "Ok",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick (DialogInterface dialog,int which)
                            {
                                finish();
                            }
                        },
                        null,
                        null, null, null,false).show();
            }
        }
        else
        {
            Common.customAlertDialog(this,
                    null,
                    getString(R.string.error_message_image_not_found),
                    "Ok",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick (DialogInterface dialog,int which)
                        {
                            finish();
                        }
                    },
                    null,
                    null, null, null,false).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes the screen; the item is still passed on to the superclass
                // afterwards.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
