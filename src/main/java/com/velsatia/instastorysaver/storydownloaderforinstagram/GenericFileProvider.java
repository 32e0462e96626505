package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * Adds nothing to androidx.core.content.FileProvider; all its behaviour is inherited.
 */
public class GenericFileProvider extends androidx.core.content.FileProvider {
}
