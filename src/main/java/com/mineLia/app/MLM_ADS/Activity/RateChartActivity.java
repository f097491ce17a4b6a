/*
 * Shows a Rate Chart screen with one line series drawn from five built-in points; nothing is
 * loaded or computed.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mineLia.app.MLM_ADS.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class RateChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_chart);

        getSupportActionBar().setTitle("Rate Chart");

        GraphView graph = (GraphView) findViewById(R.id.graph);
        // x runs from 0 to 4 and y follows 1, 5, 3, 2, 6, so the line rises, dips twice and ends
        // at its highest point.
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(0, 1),
                new DataPoint(1, 5),
                new DataPoint(2, 3),
                new DataPoint(3, 2),
                new DataPoint(4, 6)
        });
        graph.addSeries(series);
    }
}
