package com.fennenex.saxrssreader;

/**
 * The news of an RSS feed. Screens hold one from the start; no member of it is read in the game,
 * so it carries nothing more.
 */
public class RssFeed {
}
