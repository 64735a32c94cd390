package com.obrania.anmencun;

import com.example.threelibrary.circle.PublichCircleActivity;

/**
 * Publish screen opened from the home tab's center button.
 */
public class PublichCunCircleActivity extends PublichCircleActivity {
}
