/*
 * Empty fragment for the second collection tab; it supplies no view.
 */
package com.raldania.ditan.home.collection;

import android.annotation.SuppressLint;
import android.app.Fragment;

@SuppressLint("NewApi")
public class ShopFrament extends Fragment{
}
