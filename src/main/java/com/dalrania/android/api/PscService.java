package com.dalrania.android.api;

import com.dalrania.android.nano.PSCProto;
import com.google.protobuf.nano.MessageNano;

import retrofit2.a.a;
import retrofit2.a.o;
import retrofit2.a.x;

/**
 * PSC server calls; each one sends a protobuf request body to the given URL.
 */
public interface PscService {

    /**
     * Every method takes the endpoint URL and a MessageNano body, so any request message type
     * compiles here. Only the declared response type ties a call to its endpoint, so PscRequests
     * must pass the matching request class.
     */
    @o
    io.reactivex.f<PSCProto.MainInfoResponse> mainInfo(@x String url, @a MessageNano mainInfoRequest);

    @o
    io.reactivex.f<PSCProto.LoginResponse> login(@x String url, @a MessageNano loginRequest);

    @o
    io.reactivex.f<PSCProto.LogoutResponse> logout(@x String url, @a MessageNano logoutRequest);

    @o
    io.reactivex.f<PSCProto.PurchaseResponse> purchase(@x String url, @a MessageNano purchaseRequest);

    @o
    io.reactivex.f<PSCProto.RenewResponse> renew(@x String url, @a MessageNano renewRequest);

    @o
    io.reactivex.f<PSCProto.ActionResponse> action(@x String url, @a MessageNano actionRequest);

    @o
    io.reactivex.f<PSCProto.ScreenshotResponse> screenshot(@x String url, @a MessageNano screenshotRequest);

    @o
    io.reactivex.f<PSCProto.AccessTokenResponse> accessToken(@x String url, @a MessageNano accessTokenRequest);

    @o
    io.reactivex.f<PSCProto.ListOneResponse> listOne(@x String url, @a MessageNano listOneRequest);

    @o
    io.reactivex.f<PSCProto.ListAllResponse> listAll(@x String url, @a MessageNano listAllRequest);

    @o
    io.reactivex.f<PSCProto.FeedbackResponse> feedback(@x String url, @a MessageNano feedbackRequest);

    @o
    io.reactivex.f<PSCProto.RefreshedTokenResponse> refreshedToken(@x String url, @a MessageNano refreshedTokenRequest);
}
