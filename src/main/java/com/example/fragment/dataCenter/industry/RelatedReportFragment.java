/*
 * Empty fragment with no layout or behaviour of its own.
 */
package com.example.fragment.dataCenter.industry;

import android.app.Fragment;

public class RelatedReportFragment extends Fragment {
}
