/*
 * Gives a client access to one bidirectional streaming gRPC call, PushStream on
 * service.PandoraService, which exchanges Service.PushRequest and Service.PushResponse messages.
 * getPushStreamMethod builds the method descriptor with protobuf-lite marshallers and caches it in
 * a static field shared by all stubs. newStub wraps a Channel in a PushStreamStub, and its
 * pushStream opens a call using that descriptor.
 */
package com.bralefen.pandora.messages.parameters;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

public final class PushStreamGrpc {

    private PushStreamGrpc() {    }

    /**
     * Volatile, so a thread reading it outside the lock sees a fully built descriptor.
     */
    private static volatile MethodDescriptor<Service.PushRequest, Service.PushResponse> pushStreamMethod;

    public static MethodDescriptor<Service.PushRequest, Service.PushResponse> getPushStreamMethod() {
        MethodDescriptor pushRequestpushResponsemethod;
        // Lazily builds the descriptor once, using double-checked locking.
        if ((pushRequestpushResponsemethod = PushStreamGrpc.pushStreamMethod) == null) {
            synchronized (PushStreamGrpc.class) {
                // Checked again under the lock because another thread may have stored a descriptor
                // while this one waited, so only one is ever kept.
                if ((pushRequestpushResponsemethod = PushStreamGrpc.pushStreamMethod) == null) {
                    // The marshallers parse messages using each type's default instance, and the
                    // holder records the method name as the schema descriptor.
                    pushRequestpushResponsemethod = (PushStreamGrpc.pushStreamMethod = MethodDescriptor.<Service.PushRequest, Service.PushResponse>newBuilder().setType(MethodDescriptor.MethodType.BIDI_STREAMING).setFullMethodName(MethodDescriptor.generateFullMethodName("service.PandoraService", "PushStream")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(Service.PushRequest.getDefaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(Service.PushResponse.getDefaultInstance())).setSchemaDescriptor(new PushStreamGrpc.MethodNameHolder("PushStream")).build());
                }
            }
        }
        return pushRequestpushResponsemethod;
    }

    public static PushStreamStub newStub(Channel channel) {
        // The factory lets the base stub make copies that share the channel but carry different
        // call options.
        return AbstractAsyncStub.newStub(new AbstractStub.StubFactory<PushStreamGrpc.PushStreamStub>() {
            @Override
            public PushStreamGrpc.PushStreamStub newStub(Channel channel, CallOptions callOptions) {
                return new PushStreamGrpc.PushStreamStub(channel, callOptions);
            }
        }, channel);
    }

    private static final class MethodNameHolder extends SchemaBase {

        private final String methodName;

        MethodNameHolder(String methodName) {
            this.methodName = methodName;
        }
    }

    private static abstract class SchemaBase {

        SchemaBase() {
        }
    }

    public static final class PushStreamStub extends AbstractAsyncStub<PushStreamStub> {

        /**
         * Each invocation starts a new call on the channel. The caller sends requests through the
         * returned observer and ends the stream with onCompleted, while replies arrive on
         * responseObserver.
         */
        public StreamObserver<Service.PushRequest> pushStream(StreamObserver<Service.PushResponse> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(PushStreamGrpc.getPushStreamMethod(), getCallOptions()), responseObserver);
        }

        private PushStreamStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected PushStreamStub build(Channel channel, CallOptions callOptions) {
            return new PushStreamStub(channel, callOptions);
        }
    }
}
