/*
 * Defines a Binder IPC contract of nine calls (a version number, a config string, key/value query,
 * put, check and removal, an on/off switch, and single or batched events) together with the Stub
 * and Proxy that carry them between processes. A caller turns an IBinder into an ICore with
 * Stub.asInterface, which gives the in-process object when one is attached or a Proxy otherwise.
 * Each Proxy method writes the interface token and its arguments into a Parcel, transacts with a
 * fixed code, then reads back any exception and the result. Stub.onTransact reads the same fields
 * in the same order, calls the concrete implementation and writes the reply, so both sides must
 * agree on DESCRIPTOR, the codes and the argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICore extends IInterface {

    public int getVersion() throws RemoteException;

    /**
     * Both strings travel key first, then value; Proxy and Stub must keep that order or the
     * arguments arrive swapped.
     */
    public String query(String key, String value) throws RemoteException;

    public void recordEvent(final String event) throws RemoteException;

    public void setEnabled(boolean enabled) throws RemoteException;

    /**
     * The whole array goes in one transaction with writeStringArray and is rebuilt on the other
     * side with createStringArray, so a null array arrives as null.
     */
    public void uploadEvents(String[] events) throws RemoteException;

    public String getConfig() throws RemoteException;

    /**
     * The boolean result crosses the boundary as an int: the Stub writes 1 or 0 and the Proxy
     * reads any non-zero value as true.
     */
    boolean hasValue(String key, String value) throws RemoteException;

    void putValue(String key, String value) throws RemoteException;

    void removeKey(String key) throws RemoteException;

    /**
     * Base class a service extends to receive calls; it is itself the Binder, and the subclass
     * supplies the ICore methods that onTransact dispatches to.
     */
    public static abstract class Stub extends Binder implements ICore {

        /**
         * Returns null for a null binder. queryLocalInterface yields an object only when one was
         * attached to this binder under DESCRIPTOR in this process, and then calls skip
         * marshalling entirely; otherwise each call goes through a new Proxy that wraps the
         * binder.
         */
        public static ICore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface obj = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object attached under the same descriptor but of
            // another type from being cast to ICore.
            if (obj != null && obj instanceof ICore) {
                return (ICore) obj;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * Entry point for every incoming call. Each case first checks the token the Proxy wrote,
         * then reads arguments in the order the Proxy wrote them and calls the subclass. It writes
         * writeNoException before any result, so the Proxy's readException runs before its read of
         * the value. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This is the platform's descriptor query; it carries no interface token, so there
                // is no enforceInterface here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_getVersion:
                    // enforceInterface throws SecurityException when the token is not DESCRIPTOR,
                    // so a call meant for another interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case Stub.TRANSACTION_getConfig:
                    data.enforceInterface(DESCRIPTOR);
                    String config = getConfig();
                    reply.writeNoException();
                    reply.writeString(config);
                    return true;
                case Stub.TRANSACTION_query:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String queryResult = this.query(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(queryResult);
                    return true;
                case Stub.TRANSACTION_setEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the Proxy's encoding: 0 is false, and any other int is true.
                    boolean enabled = (0 != data.readInt());
                    this.setEnabled(enabled);
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_recordEvent:
                    data.enforceInterface(DESCRIPTOR);
                    String event = data.readString();
                    this.recordEvent(event);
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_uploadEvents:
                    data.enforceInterface(DESCRIPTOR);
                    String[] events = data.createStringArray();
                    this.uploadEvents(events);
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_putValue:
                    data.enforceInterface(DESCRIPTOR);
                    String newKey = data.readString();
                    String newValue = data.readString();
                    this.putValue(newKey, newValue);
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_hasValue:
                    data.enforceInterface(DESCRIPTOR);
                    String checkKey = data.readString();
                    String checkValue = data.readString();
                    boolean hasResult = this.hasValue(checkKey, checkValue);
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0 to match the readInt test in Proxy.hasValue.
                    reply.writeInt(hasResult ? 1 : 0);
                    return true;
                case Stub.TRANSACTION_removeKey:
                    data.enforceInterface(DESCRIPTOR);
                    String removedKey = data.readString();
                    this.removeKey(removedKey);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed above go to Binder, which handles the platform's own
                    // special codes and reports the rest as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // Proxy class for remote procedure call
        private static class Proxy implements ICore {
            /**
             * The remote endpoint; every method here is a transact on it, and asBinder hands it
             * back so the Proxy can be passed on or compared.
             */
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public int getVersion() throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in finally, so they are
                // returned to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // invoke remote
                    binder.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    // With flags 0, transact blocks until the Stub has filled the reply;
                    // readException then rethrows any exception the Stub reported before the
                    // result is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(Stub.TRANSACTION_getConfig, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String query(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written in the same order onTransact reads them back.
                    data.writeString(arg0);
                    data.writeString(arg1);
                    binder.transact(Stub.TRANSACTION_query, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnabled(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0 to match the non-zero test in onTransact.
                    data.writeInt((arg0 ? 1 : 0));
                    binder.transact(Stub.TRANSACTION_setEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recordEvent(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    binder.transact(Stub.TRANSACTION_recordEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void uploadEvents(String[] events) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringArray records the length before the elements, so
                    // createStringArray on the Stub side can rebuild an array of the same size.
                    data.writeStringArray(events);
                    binder.transact(Stub.TRANSACTION_uploadEvents, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putValue(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    binder.transact(Stub.TRANSACTION_putValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasValue(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    binder.transact(Stub.TRANSACTION_hasValue, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true; the Stub writes only 1 or 0.
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void removeKey(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    binder.transact(Stub.TRANSACTION_removeKey, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The interface token that every Proxy call writes and every Stub case enforces; both
         * processes must use the same string, or each call fails in enforceInterface.
         */
        private static final String DESCRIPTOR = "com.miui.analytics.ICore";
        /**
         * Each method has its own offset from FIRST_CALL_TRANSACTION, 0 through 8. The declaration
         * order differs from the offsets: query is +2, while getConfig, declared later, is +1. The
         * offset, not the position, fixes a method's code, and both sides must share these values.
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_query = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_recordEvent = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_uploadEvents = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getConfig = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hasValue = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_putValue = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeKey = (IBinder.FIRST_CALL_TRANSACTION + 8);


    }

}
