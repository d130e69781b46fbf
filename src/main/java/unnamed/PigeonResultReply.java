/*
 * Bridges a finished result to a message reply. invoke casts its argument to ResultWrapper and
 * asks ResultWrapper.exceptionOrNull whether the held value is a failure. It then builds one list
 * through Futures.wrapError or Futures.wrapResult and hands it to sink.reply. The index chosen at
 * construction selects one of eleven switch arms. These arms differ only in which error class
 * keeps its own code and message, and in how the success value is typed. Both fields are final, so
 * the instance itself holds no mutable state.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns a ResultWrapper into one reply list on sink. index picks which error type is recognized
 * and how a success value is cast. Every path that completes sends one reply and returns
 * Unit.INSTANCE.
 */
public final class PigeonResultReply implements Function1 {
    /**
     * Chooses the switch arm in invoke: values 0 to 10 have their own arms, with 5 and 6 sharing
     * one, and every other int falls to default.
     */
    public final int index;
    /**
     * Receives every reply list; invoke reads it once into a local before branching.
     */
    public final DispatchHolder sink;

    @Override
    public final Object invoke(Object input) {
        // Every arm returns this same singleton, error replies included, so the return value
        // cannot tell success from failure.
        Unit unitValue = Unit.INSTANCE;
        DispatchHolder dispatchHolder = this.sink;
        // An argument that is not a ResultWrapper throws ClassCastException here. A null argument
        // passes the cast but fails at wrapper.value. In both cases nothing reaches sink.
        ResultWrapper wrapper = (ResultWrapper) input;
        // Arms 0 to 2 recognize ChannelError and expect a List. Arms 3, 5, 6 and 8 recognize
        // ReplyError and reply null on success. Arms 4, 7, 9, 10 and default recognize ReplyError
        // and expect ReplyValue, Long, String, ReplyRecord and ReplyPayload respectively.
        switch (this.index) {
            case 0:
                // Cases 0 to 2 share one shape. A ChannelError becomes code, message and null
                // details. Any other throwable becomes its simple class name, its toString and a
                // text holding its cause and stack trace. A ReplyError gets no special treatment
                // here and takes the generic branch.
                Throwable throwable = ResultWrapper.exceptionOrNull(wrapper.value);
                // Failure is decided solely by exceptionOrNull; the success branch never checks
                // for a throwable again.
                if (throwable != null) {
                    List errorList;
                    if (throwable instanceof ChannelError) {
                        ChannelError channelError = (ChannelError) throwable;
                        // Only code and message are read from ChannelError, so the third element
                        // sent is always null.
                        errorList = Futures.wrapError(new Object[]{channelError.code, channelError.message, null});
                    } else {
                        // Throwable.toString gives the fully qualified class name, then ": " and
                        // the message when one is set. So an IllegalStateException("bad") yields
                        // "IllegalStateException" and "java.lang.IllegalStateException: bad".
                        // getSimpleName is empty for anonymous classes. The third element combines
                        // the cause, which may be null, with the full trace text.
                        errorList = Futures.wrapError(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                                PigeonStrings.concat("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
                    }
                    // The error list is sent, and the arm goes straight to the shared return
                    // without touching the success path.
                    dispatchHolder.reply(errorList);
                } else {
                    // AbsentValue becomes null, which passes any cast. A non-null value that is
                    // not a List throws ClassCastException before any reply is sent.
                    Object uiResult = wrapper.value;
                    Object value = uiResult;
                    if (uiResult instanceof AbsentValue) {
                        value = null;
                    }

                    List valueList = Futures.wrapResult((List) value);
                    dispatchHolder.reply(valueList);
                }
                // This return ends case 0. No arm falls through into another except 5 into 6.
                return unitValue;
            // Handled the same as case 0 at every step: ChannelError is recognized and the value
            // is cast to List.
            case 1:
                Throwable throwable2 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable2 != null) {
                    List errorList2;
                    if (throwable2 instanceof ChannelError) {
                        ChannelError channelError2 = (ChannelError) throwable2;
                        errorList2 = Futures.wrapError(new Object[]{channelError2.code, channelError2.message, null});
                    } else {
                        errorList2 = Futures.wrapError(new String[]{throwable2.getClass().getSimpleName(), throwable2.toString(),
                                PigeonStrings.concat("Cause: ", throwable2.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable2))});
                    }
                    dispatchHolder.reply(errorList2);
                } else {
                    Object uiResult2 = wrapper.value;
                    Object value2 = uiResult2;
                    if (uiResult2 instanceof AbsentValue) {
                        value2 = null;
                    }

                    List valueList2 = Futures.wrapResult((List) value2);
                    dispatchHolder.reply(valueList2);
                }
                return unitValue;
            // Also identical to case 0. An edit to one of these three arms must be copied to the
            // other two to keep their replies in step.
            case 2:
                Throwable throwable3 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable3 != null) {
                    List errorList3;
                    if (throwable3 instanceof ChannelError) {
                        ChannelError channelError3 = (ChannelError) throwable3;
                        errorList3 = Futures.wrapError(new Object[]{channelError3.code, channelError3.message, null});
                    } else {
                        errorList3 = Futures.wrapError(new String[]{throwable3.getClass().getSimpleName(), throwable3.toString(),
                                PigeonStrings.concat("Cause: ", throwable3.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable3))});
                    }
                    dispatchHolder.reply(errorList3);
                } else {
                    Object uiResult3 = wrapper.value;
                    Object value3 = uiResult3;
                    if (uiResult3 instanceof AbsentValue) {
                        value3 = null;
                    }

                    List valueList3 = Futures.wrapResult((List) value3);
                    dispatchHolder.reply(valueList3);
                }
                return unitValue;
            case 3:
                // From case 3 on, ReplyError is the recognized type and its details are forwarded.
                // A ChannelError now takes the generic branch.
                Throwable throwable4 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable4 != null) {
                    List errorList4;
                    // ReplyError's details travel as the third element, unlike the fixed null sent
                    // for ChannelError in the first three arms.
                    if (throwable4 instanceof ReplyError) {
                        ReplyError replyError4 = (ReplyError) throwable4;
                        errorList4 = Futures.wrapError(new Object[]{replyError4.code, replyError4.message, replyError4.details});
                    } else {
                        errorList4 = Futures.wrapError(new String[]{throwable4.getClass().getSimpleName(), throwable4.toString(),
                                PigeonStrings.concat("Cause: ", throwable4.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable4))});
                    }
                    dispatchHolder.reply(errorList4);
                } else {
                    // Success carries no value here, and whatever the wrapper holds is dropped.
                    List valueList4 = Futures.wrapResult(null);
                    // The held value is never cast here, so a success in this arm cannot throw
                    // ClassCastException.
                    dispatchHolder.reply(valueList4);
                }
                return unitValue;
            // Arm for ReplyValue results; errors follow the ReplyError rule from case 3.
            case 4:
                Throwable throwable5 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable5 != null) {
                    List errorList5;
                    if (throwable5 instanceof ReplyError) {
                        ReplyError replyError5 = (ReplyError) throwable5;
                        errorList5 = Futures.wrapError(new Object[]{replyError5.code, replyError5.message, replyError5.details});
                    } else {
                        errorList5 = Futures.wrapError(new String[]{throwable5.getClass().getSimpleName(), throwable5.toString(),
                                PigeonStrings.concat("Cause: ", throwable5.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable5))});
                    }
                    // Error replies in this arm match case 3 exactly; only the success cast
                    // differs.
                    dispatchHolder.reply(errorList5);
                } else {
                    Object uiResult4 = wrapper.value;
                    Object value4 = uiResult4;
                    // AbsentValue is mapped to null before the cast, so an absent result replies
                    // with a null value instead of failing the ReplyValue cast.
                    if (uiResult4 instanceof AbsentValue) {
                        value4 = null;
                    }

                    // The success value must be a ReplyValue or absent.
                    List valueList5 = Futures.wrapResult((ReplyValue) value4);
                    dispatchHolder.reply(valueList5);
                }
                return unitValue;
            // Indices 5 and 6 reply identically.
            case 5:
            case 6:
                // The shared arm reads nothing tied to the index, so the reply cannot tell 5 from
                // 6.
                Throwable throwable6 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable6 != null) {
                    List errorList6;
                    if (throwable6 instanceof ReplyError) {
                        ReplyError replyError6 = (ReplyError) throwable6;
                        errorList6 = Futures.wrapError(new Object[]{replyError6.code, replyError6.message, replyError6.details});
                    } else {
                        errorList6 = Futures.wrapError(new String[]{throwable6.getClass().getSimpleName(), throwable6.toString(),
                                PigeonStrings.concat("Cause: ", throwable6.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable6))});
                    }
                    dispatchHolder.reply(errorList6);
                } else {
                    // As in cases 3 and 8, success sends null and ignores the held value.
                    List valueList6 = Futures.wrapResult(null);
                    dispatchHolder.reply(valueList6);
                }
                return unitValue;
            case 7:
                Throwable throwable7 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable7 != null) {
                    List errorList7;
                    if (throwable7 instanceof ReplyError) {
                        ReplyError replyError7 = (ReplyError) throwable7;
                        errorList7 = Futures.wrapError(new Object[]{replyError7.code, replyError7.message, replyError7.details});
                    } else {
                        errorList7 = Futures.wrapError(new String[]{throwable7.getClass().getSimpleName(), throwable7.toString(),
                                PigeonStrings.concat("Cause: ", throwable7.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable7))});
                    }
                    dispatchHolder.reply(errorList7);
                } else {
                    Object uiResult5 = wrapper.value;
                    // The cast below needs a boxed Long. An Integer such as 5 stored in the
                    // wrapper throws ClassCastException, while 5L passes and is handed to
                    // wrapResult.
                    Object value5 = uiResult5;
                    if (uiResult5 instanceof AbsentValue) {
                        value5 = null;
                    }

                    // The success value must be a Long or absent.
                    List valueList7 = Futures.wrapResult((Long) value5);
                    dispatchHolder.reply(valueList7);
                }
                return unitValue;
            // Arm with no success payload, like 3, 5 and 6.
            case 8:
                Throwable throwable8 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable8 != null) {
                    List errorList8;
                    if (throwable8 instanceof ReplyError) {
                        ReplyError replyError8 = (ReplyError) throwable8;
                        errorList8 = Futures.wrapError(new Object[]{replyError8.code, replyError8.message, replyError8.details});
                    } else {
                        errorList8 = Futures.wrapError(new String[]{throwable8.getClass().getSimpleName(), throwable8.toString(),
                                PigeonStrings.concat("Cause: ", throwable8.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable8))});
                    }
                    dispatchHolder.reply(errorList8);
                } else {
                    // As in case 3, success replies with null.
                    List valueList8 = Futures.wrapResult(null);
                    dispatchHolder.reply(valueList8);
                }
                return unitValue;
            case 9:
                Throwable throwable9 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable9 != null) {
                    List errorList9;
                    if (throwable9 instanceof ReplyError) {
                        ReplyError replyError9 = (ReplyError) throwable9;
                        errorList9 = Futures.wrapError(new Object[]{replyError9.code, replyError9.message, replyError9.details});
                    } else {
                        errorList9 = Futures.wrapError(new String[]{throwable9.getClass().getSimpleName(), throwable9.toString(),
                                PigeonStrings.concat("Cause: ", throwable9.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable9))});
                    }
                    // Error replies here are the same as in every other ReplyError arm; only the
                    // String cast below is specific to this arm.
                    dispatchHolder.reply(errorList9);
                } else {
                    // Only AbsentValue is converted, so a StringBuilder or any other CharSequence
                    // held here fails the String cast.
                    Object uiResult6 = wrapper.value;
                    Object value6 = uiResult6;
                    if (uiResult6 instanceof AbsentValue) {
                        value6 = null;
                    }

                    // The success value must be a String or absent.
                    List valueList9 = Futures.wrapResult((String) value6);
                    dispatchHolder.reply(valueList9);
                }
                return unitValue;
            // Arm for ReplyRecord results, with the same AbsentValue-to-null step as the other
            // typed arms.
            case 10:
                Throwable throwable10 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable10 != null) {
                    List errorList10;
                    if (throwable10 instanceof ReplyError) {
                        ReplyError replyError10 = (ReplyError) throwable10;
                        errorList10 = Futures.wrapError(new Object[]{replyError10.code, replyError10.message, replyError10.details});
                    } else {
                        errorList10 = Futures.wrapError(new String[]{throwable10.getClass().getSimpleName(), throwable10.toString(),
                                PigeonStrings.concat("Cause: ", throwable10.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable10))});
                    }
                    dispatchHolder.reply(errorList10);
                } else {
                    Object uiResult7 = wrapper.value;
                    Object value7 = uiResult7;
                    if (uiResult7 instanceof AbsentValue) {
                        value7 = null;
                    }

                    // The success value must be a ReplyRecord or absent.
                    List valueList10 = Futures.wrapResult((ReplyRecord) value7);
                    // Sent only after the cast succeeds, so a wrongly typed record produces no
                    // reply at all.
                    dispatchHolder.reply(valueList10);
                }
                return unitValue;
            // Any index outside 0 to 10, negatives included, lands here and expects a
            // ReplyPayload.
            default:
                // Errors here follow the ReplyError rule, so an unknown index still forwards
                // details for ReplyError failures.
                Throwable throwable11 = ResultWrapper.exceptionOrNull(wrapper.value);
                if (throwable11 != null) {
                    List errorList11;
                    if (throwable11 instanceof ReplyError) {
                        ReplyError replyError11 = (ReplyError) throwable11;
                        errorList11 = Futures.wrapError(new Object[]{replyError11.code, replyError11.message, replyError11.details});
                    } else {
                        errorList11 = Futures.wrapError(new String[]{throwable11.getClass().getSimpleName(), throwable11.toString(),
                                PigeonStrings.concat("Cause: ", throwable11.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable11))});
                    }
                    dispatchHolder.reply(errorList11);
                } else {
                    Object uiResult8 = wrapper.value;
                    Object value8 = uiResult8;
                    if (uiResult8 instanceof AbsentValue) {
                        value8 = null;
                    }

                    // A success value of any type other than ReplyPayload throws
                    // ClassCastException out of invoke with no reply, as in the other typed arms.
                    List valueList11 = Futures.wrapResult((ReplyPayload) value8);
                    dispatchHolder.reply(valueList11);
                }
                // Every arm ends in its own return, so no statement follows the switch.
                return unitValue;
        }
    }

    /**
     * index is fixed per instance, and the same sink receives every reply.
     */
    public PigeonResultReply(DispatchHolder dispatchHolder, int i) {
        // Neither argument is checked. A null sink only fails later, when invoke calls reply.
        this.index = i;
        this.sink = dispatchHolder;
    }
}
