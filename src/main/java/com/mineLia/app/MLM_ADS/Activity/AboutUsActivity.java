/*
 * Shows a static About Us page inside the app's drawer screen, with a banner ad slot at the top.
 * The inherited MainActivity setup runs first, then the ad is wired up, and then fixed HTML text
 * is rendered into a WebView.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.R;

/**
 * Extends MainActivity rather than AppCompatActivity, so it inherits whatever setup() prepares for
 * the drawer layout inflated here.
 */
public class AboutUsActivity extends MainActivity
{
    WebView _webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_about_us);
        // Must run after setContentView, because it works on the views of the layout just
        // inflated.
        setup();

        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner starts out hidden, and Constant.bannerAdsListener decides whether it is shown
        // again. If it never is, the slot takes up no space.
        adView.setVisibility(View.GONE);
        Constant.loadBannerAds(adView);
        Constant.bannerAdsListener(this, adView);

        getSupportActionBar().setTitle("About Us");

        _webView = (WebView) findViewById(R.id.wv_aboutus_about);

        // The HTML is an inline string and not a URL, so nothing is fetched. The inline style
        // block colours the strong headings, and the justified div wraps the whole text. The empty
        // base URL and history URL mean there is no origin for relative links.
        _webView.loadDataWithBaseURL("", "<style>strong{color:#3399FF}</style> <div align='justify'> We are happy to introduce our MLM App. " +
                "It is an app which becomes a mediator between the Leading MLM companies and all those peoples who are connected with Network Marketing Industry. " +
                "We provide a platform in which MLM companies can share their plan & promote their business to Networkers " +
                "and those people who wants to earn more money through doing online business. " +
                "We also provide Crypto Currency News, Live rate and MLM Industry News. <br><br> " +

                "<strong>Our Vision:</strong><br><br> " +

                "To create awareness about the Network Marketing Industry to each and every people who are connected with MLM Business. With the help of MLM online ads app we help people to make them aware of best company having stability in market, best products or Services in cost-effective prices" +
                " and best plan through which people can help other people to make a bright future in today’s competitive market.<br><br> " +

                "<strong>Our Mission : </strong><br><br>" +
                " •   To create awareness of MLM business through Online media(Website and Android App).<br>" +
                " •   To build a networking platform for those people who are connected with MLM business.<br>" +
                " •   To provide latest information, news, reviews of MLM business to the people.<br>" +
                " •   To provide effective and efficient services to the active members.<br><br>" +
                "</div>", "text/html", "UTF-8", "");

    }
}
