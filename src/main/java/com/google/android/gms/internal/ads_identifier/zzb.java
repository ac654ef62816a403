/*
 * Binder that is also its own IInterface but answers no calls: both onTransact and asBinder throw
 * NoSuchMethodError, so any caller that reaches it fails at once.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.zalvedor.oneword.EmptyStub;

public class zzb
        extends Binder
        implements IInterface {

    private static EmptyStub zzc;

    @Override
    public boolean onTransact(
            int desiredMethod,
            Parcel recievedParcel,
            Parcel replyParcel,
            int replyFlag) throws RemoteException {
        throw new NoSuchMethodError();

    }

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();

    }
}
