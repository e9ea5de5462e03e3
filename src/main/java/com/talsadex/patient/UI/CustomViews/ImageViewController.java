/*
 * Pages through an array of image URLs one at a time, showing each in an ImageView with previous
 * and next buttons. Only the String[] constructor supplies the URLs, setting them before
 * inflateChildViews so the first image loads during construction. Clicks move currentIndex by one
 * and call loadImage. loadImage rewrites the URL through getImageUrl and
 * Common.getRedirectQueryParamUrl and hands it to an ImageLoader built with the session's
 * authorization headers. updateControlButtons then hides whichever button would step past either
 * end.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.regex.Pattern;

public class ImageViewController extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private int currentIndex = 0;
    private ImageLoader imageLoader;
    private ImageView imageView;
    private Button prevButton;
    private Button nextButton;
    private String[] stillUrls;

    public ImageViewController(Context context){
        super(context);
        this.context = context;
        inflateChildViews(context);
    }

    public ImageViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateChildViews(context);
    }

    public ImageViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateChildViews(context);
    }

    public ImageViewController(Context context, String[] urls){
        super(context);
        this.context = context;
        stillUrls = urls;
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.image_controller_layout, this);

        this.imageView = (ImageView) layout.findViewById(R.id.image_controller_imageView);
        this.prevButton = (Button) layout.findViewById(R.id.image_controller_button_prev);
        prevButton.setOnClickListener(this);
        this.nextButton = (Button) layout.findViewById(R.id.image_controller_button_next);
        nextButton.setOnClickListener(this);
        // The loader is created once here, with the headers available at construction time.
        imageLoader = new ImageLoader(context, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
        // Loads index 0 during construction when stillUrls has already been set.
        loadImage(currentIndex);
    }

    /**
     * Hiding the button at each end keeps clicks within 0 to length-1: with three URLs, index 0
     * shows only next and index 2 only prev, and a single URL hides both.
     */
    private void updateControlButtons(){

        if(stillUrls.length==1){
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }else if(currentIndex == 0){
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }else if(currentIndex == stillUrls.length-1){
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.image_controller_button_prev:
                currentIndex--;
                loadImage(currentIndex);
                break;

            case R.id.image_controller_button_next:
                currentIndex++;
                loadImage(currentIndex);
                break;
        }
    }

    private void loadImage(int index){

        // Without URLs nothing loads and the buttons keep the visibility set in the layout.
        if(stillUrls == null){
            return;
        }

        imageLoader.loadImage(Common.getRedirectQueryParamUrl(
                getImageUrl(stillUrls[index])
        ), 0, imageView, context);

        updateControlButtons();
    }

    private String getImageUrl(String url){

        // A null URL becomes an empty string, so the result is just the scheme.
        if(url==null){
            url="";
        }

        // TextUtils.split takes a regular expression, so the question mark is quoted to split on
        // it literally.
        String[] splitUrl = TextUtils.split(url, Pattern.quote("?"));
        String scheme = "https:";
        // Drop the query part
        if(splitUrl.length>1){
            url = splitUrl[0];
        }

        url = scheme + url;
        return url;
    }

}
