/*
 * Shows one news item from the title, image_url and description intent extras; onCreate reads
 * them, setData fills the views, and the up arrow acts as back.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.R;

public class NewsDetailsActivity extends AppCompatActivity {

    String title, image, description;
    TextView _tvNewsTitle, _tvNewsDescription;
    ImageView _ivNewsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News Details");
        _tvNewsTitle = (TextView) findViewById(R.id.tv_newsDetails_title);
        _tvNewsDescription = (TextView) findViewById(R.id.tv_newsDetails_description);
        _ivNewsImage = (ImageView) findViewById(R.id.iv_newsDetails_image);

        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image_url");
        description = getIntent().getStringExtra("description");

        setData();


    }

    public void setData() {
        _tvNewsTitle.setText(title);
        // fromHtml(...).toString() drops the markup and keeps the text, so "<b>New</b> plan"
        // becomes "New plan".
        String newsdescription = Html.fromHtml(description).toString();
        _tvNewsDescription.setText(newsdescription);
        // An empty URL shows the no_image drawable directly; otherwise Glide loads a bitmap,
        // showing contact_ads while loading and no_image if loading fails.
        if (image.equals(""))
            _ivNewsImage.setImageResource(R.drawable.no_image);
        else
            Glide.with(NewsDetailsActivity.this).load(image).
                    asBitmap().placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image).into(_ivNewsImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
