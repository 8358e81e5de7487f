package com.google.android.play.core.review;

/** Stand-in for Play Core's ReviewInfo (Play Core not available here): the handle of one review flow. */
public class ReviewInfo {
}
