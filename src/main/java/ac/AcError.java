// The AcError messages of the consent SDK's API, in the protobuf "lite" form of ac/Models (one message).
package ac;

public final class AcError {
  private AcError() {
  }

  public static final class ErrorResponse extends
      com.google.protobuf.GeneratedMessageLite<
          ErrorResponse, ErrorResponse.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private ErrorResponse() {
      description_ = "";
    }

    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    /**
     * @return The code.
     */
    public int getCode() {
      return code_;
    }
    private void setCode(int value) {
      code_ = value;
    }
    public static final int DESCRIPTION_FIELD_NUMBER = 2;
    private java.lang.String description_;
    /**
     * @return The description.
     */
    public java.lang.String getDescription() {
      return description_;
    }
    private void setDescription(java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
      description_ = value;
    }

    public static ErrorResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ErrorResponse, Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      public Builder setCode(int value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      public Builder setDescription(java.lang.String value) {
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ErrorResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "code_",
              "description_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ErrorResponse> parser = PARSER;
          if (parser == null) {
            synchronized (ErrorResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ErrorResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final ErrorResponse DEFAULT_INSTANCE;
    static {
      ErrorResponse defaultInstance = new ErrorResponse();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ErrorResponse.class, defaultInstance);
    }

    public static ErrorResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ErrorResponse> PARSER;

    public static com.google.protobuf.Parser<ErrorResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
