package com.obrania.anmencun;

import com.example.threelibrary.search.SearchParentActivity;

/**
 * Search screen opened from the home tab.
 */
public class SearchCategoryActivity extends SearchParentActivity {
}
