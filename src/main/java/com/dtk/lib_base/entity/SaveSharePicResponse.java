package com.dtk.lib_base.entity;

/**
 * The share record that the backend stored for a saved poster.
 */
public class SaveSharePicResponse extends ShareHistoryListResponse.ShareRecord {
}
