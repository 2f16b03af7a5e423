package com.dalrania.android.modules;

/**
 * Final class with no members; the numbered CombinedRequests classes hold the logic.
 */
public final class CombinedRequests {
}
