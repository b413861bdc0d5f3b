/*
 * Empty fragment for the fourth collection tab; it supplies no view.
 */
package com.raldania.ditan.home.collection;

import android.annotation.SuppressLint;
import android.app.Fragment;

@SuppressLint("NewApi")
public class WorksFragment extends Fragment{
}
