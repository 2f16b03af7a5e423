package com.dalrania.android.api;

/*
 * Common information tool class
 */
final class RequestCommonInfo extends InfoProvider<RequestParams> {
}
