package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * Adds nothing to b.h.d.b_2; all its behaviour is inherited.
 */
public class GenericFileProvider extends b.h.d.b_2 {
}
