/*
 * Subclasses FileProvider without adding behavior, giving the app its own provider class.
 */
package com.valsarex.boxing;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
