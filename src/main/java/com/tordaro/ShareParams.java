package com.tordaro;

/**
 * Parameters handed to a ShareInterface plugin.
 */
public class ShareParams {
}
