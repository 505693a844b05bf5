/*
 * Shows one image full screen: the URL comes from the "image" extra, Glide loads it into a
 * zoomable PhotoView with defaultpng as both placeholder and error image, and a tap on the image
 * closes the activity.
 */
package com.example.gujb_mobile.index.information;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.gujb_mobile.R;
import com.example.view.PhotoView.PhotoView;

public class ShowWebImageActivity extends Activity implements View.OnClickListener {

    private String imageUrl = null;
    private PhotoView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_webimage);

        imageUrl = getIntent().getStringExtra("image");

        Log.e("---GUJINBAO---TAG---", "onCreate: "+imageUrl );
        imageView = (PhotoView) findViewById(R.id.show_webimage_imageview);
        imageView.setOnClickListener(this);
        imageView.enable();
        
        Glide.with(this).load(imageUrl).placeholder(R.drawable.defaultpng).error(R.drawable.defaultpng).into(imageView);

    }

    @Override
    public void onClick(View v) {
        // 点击图片，销毁并关闭该Activity
        if (v.getId() == R.id.show_webimage_imageview) {
            finish();
        }
    }
}
