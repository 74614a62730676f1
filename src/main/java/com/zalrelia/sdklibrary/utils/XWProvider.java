package com.zalrelia.sdklibrary.utils;

import androidx.core.content.FileProvider;

/**
 * The SDK's own file provider (authority: the app's package + ".provider"), for the downloaded APKs.
 */
public class XWProvider extends FileProvider {
}
