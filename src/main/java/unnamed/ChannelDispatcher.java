/*
 * Routes many unrelated callbacks through one class. Each instance holds a target object and an
 * integer caseId. Each interface method casts the target to the type it needs, and where several
 * behaviours share a method, it switches on caseId. The reply method turns channel replies into
 * results for a ResultSink. The onMessage method decodes incoming argument lists and registers new
 * objects in a host's instance manager. The handleMethodCall method serves the activity's method
 * channel by method name. The caller must pair caseId with a matching target, or the cast fails
 * with ClassCastException when the method runs.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.net.URI;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;
import su.dordevex.messenger.RealtimeService;

// Shared callback implementation; caseId selects which behaviour an instance performs.
public final class ChannelDispatcher
    implements Reply,
        ValueConsumer,
        FutureTransform,
        SurfaceRequestListener,
        MessageHandler,
        LoadListener,
        Resolver,
        CompletionListener,
        FailureListener,
        ZoomSuggestionOptions.ZoomCallback,
        MethodCallListener,
        VoidFunction {
  /**
   * The object every method acts on. Its real type depends on which method is called and, for
   * forward, reply and onMessage, on caseId.
   */
  public final Object target;
  /**
   * Chooses the branch in forward, reply and onMessage. The other methods ignore it.
   */
  public final int caseId;

  /**
   * Stores the pair as given. Nothing here checks that target suits caseId; a mismatch shows up
   * only as a ClassCastException in the method that runs.
   */
  public ChannelDispatcher(int caseId, Object target) {
    this.caseId = caseId;
    this.target = target;
  }

  /**
   * Fixes caseId at 5 and makes the surface producer the target, which is the type
   * configureSurface casts to. The camera holder argument is not stored in any field.
   */
  public ChannelDispatcher(CameraHolder cameraHolder, SurfaceProducer surfaceProducer) {
    this.caseId = 5;
    this.target = surfaceProducer;
  }

  @Override
  public void forward(Object value) {
    int mode = this.caseId;
    Object target = this.target;
    switch (mode) {
      case 6:
        ((ValueHandler) target).handle(value);
        break;
      default:
        ((ValueReceiver) target).receive(value);
        break;
    }
  }

  @Override
  public Object applyToVoid(Object value) {
    return (Void) ((Function1) this.target).invoke(value);
  }

  @Override
  public ListenableFuture apply(Object value) {
    return (ListenableFuture) ((Function1) this.target).invoke(value);
  }

  @Override
  public void configureSurface(SurfaceRequest request) {
    SurfaceProducer surfaceProducer = (SurfaceProducer) this.target;
    // Throws NullPointerException on a null request before any state on the producer is changed.
    request.getClass();
    surfaceProducer.setCallback(new SurfaceCallback(request, 0));
    Size size = request.resolution;
    surfaceProducer.setSize(size.getWidth(), size.getHeight());
    Surface surface = surfaceProducer.getSurface();
    // Throws NullPointerException if the producer yields no surface, so provideSurface is never
    // given null.
    surface.getClass();
    // Each call creates its own single-thread executor to run the SurfaceReleaser (mode 1) for
    // this surface.
    request.provideSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceReleaser(1, surface));
  }

  @Override
  public Object attachCompleter(Completer completer) {
    // The target must be a FetchSource. The completer is handed to a TaskRunnable in mode 18,
    // which runs later on the main thread, so the label is returned before the work has run.
    FetchSource source = (FetchSource) this.target;
    // The work runs on the main-thread executor. The returned string is only a label, e.g. "src
    // [fetch@123456]", where the number is uptimeMillis.
    CameraXExecutors.mainThreadExecutor().execute(new TaskRunnable(18, source, completer));
    return source + " [fetch@" + SystemClock.uptimeMillis() + "]";
  }

  @Override
  public void onComplete(Task task) {
    // Closes the scanner whenever the task completes, whether it succeeded or failed. The task
    // itself is only null-checked.
    BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;
    task.getClass();
    barcodeScanner.close();
  }

  @Override
  public void onFailure(Exception exc) {
    // Reports the localized message when there is one. Otherwise it falls back to the exception's
    // toString, so the sink never receives a null message from a message-less exception.
    ErrorSink errorSink = (ErrorSink) this.target;
    String localizedMessage = exc.getLocalizedMessage();
    errorSink.fail(localizedMessage == null ? exc.toString() : localizedMessage);
  }

  /**
   * Three reply shapes are possible. A List with more than one element is an error of the form
   * [code, message, details]. A List with zero or one element is success and completes with
   * Unit. Anything else, including null, is a channel-error naming the channel. The cases
   * differ only in the sink type and that channel name. Any caseId not listed here falls to
   * default.
   */
  @Override
  public void reply(Object reply) {
    int mode = this.caseId;
    Unit unitValue = Unit.INSTANCE;
    Object target = this.target;
    switch (mode) {
      case 12: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          // Example: ["E1", "bad input", null] has size 3 and becomes a CameraException with code
          // "E1". An empty list or [null] takes the success branch.
          if (list.size() > 1) {
            Object first = list.get(0);
            // A null code throws NullPointerException here instead of completing the sink.
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            // The message and details are cast to String, so each must be a String or null. The
            // details entry at index 2 is read without a size check.
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            // Any single element in the list is discarded; success always carries Unit.
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          // A reply that is not a List, such as null, is treated as a failed connection. The error
          // has an empty details string.
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 13: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 14: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 15: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 16: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 17: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 18: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 19: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 20: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 22: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 23: {
        ResultSink resultTarget = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            resultTarget.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            resultTarget.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          resultTarget.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 24: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSize.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 26: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraState.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 27: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraStateStateError.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      case 28: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequest.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
      // Covers every caseId except 12 to 20, 22 to 24 and 26 to 28. This includes 21 and 25 and
      // any value that other methods use. Its error names the CaptureRequestKey channel.
      default: {
        ResultSink sink = (ResultSink) target;
        if (reply instanceof List) {
          List list = (List) reply;
          if (list.size() > 1) {
            Object first = list.get(0);
            first.getClass();
            String code = (String) first;
            Object second = list.get(1);
            second.getClass();
            sink.complete(new ResultWrapper(new AbsentValue(new CameraException(code, (String) second, (String) list.get(2)))));
            break;
          } else {
            sink.complete(new ResultWrapper(unitValue));
            break;
          }
        } else {
          sink.complete(
              new ResultWrapper(
                  new AbsentValue(
                      new CameraException(
                          "channel-error",
                          "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance'.",
                          ""))));
          break;
        }
      }
    }
  }

  @Override
  public boolean setZoom(float f) {
    try {
      CameraHolder cameraHolder = ((ScannerController) this.target).cameraHolder;
      // A null holder throws NullPointerException. That exception is not caught, because the catch
      // below handles only CameraUnavailableException.
      cameraHolder.getClass();
      BoundCamera boundCamera = cameraHolder.boundCamera;
      if (boundCamera == null) {
        // Thrown here only to reach the catch below and return false.
        throw new CameraUnavailableException();
      }
      CameraControlHandle control = boundCamera.getControl();
      if (control == null) {
        return true;
      }
      ((CameraControlImpl) control).setZoomRatio(f);
      return true;
    } catch (CameraUnavailableException ignored) {
      return false;
    }
  }

  @Override
  public void retainAndLoad(LoadRequest request) {
    RequestTracker tracker = (RequestTracker) this.target;
    synchronized (tracker.lock) {
      tracker.pendingCount++;
    }
    tracker.process(request);
  }

  @Override
  public void onMessage(Object message, DispatchHolder dispatchHolder) {
    int mode = this.caseId;
    Object target = this.target;
    switch (mode) {
      case 11: {
        // Case 11 reads only the identifier and registers a fresh ApiInstance bound to this host.
        ProxyApiHost host = (ProxyApiHost) target;
        message.getClass();
        Object first = ((List) message).get(0);
        first.getClass();
        long identifier = ((Long) first).longValue();
        List reply = null;
        try {
          // Any Throwable from registration, including errors, is caught so that the message still
          // gets a reply.
          host.registrar.instanceManager.addInstance(identifier, new ApiInstance(host));
          reply = ReplyLists.wrapResult(null);
        } catch (Throwable th) {
          if (th instanceof CameraException) {
            CameraException cameraException = (CameraException) th;
            // A CameraException keeps its own code, message and details as the three error fields.
            reply = ReplyLists.wrapError(new Object[]{cameraException.code, cameraException.errorMessage, cameraException.details});
          } else {
            // Other throwables are reported as their simple class name, their toString, and a
            // string with the cause and full stack trace.
            reply = ReplyLists.wrapError(new String[]{
                th.getClass().getSimpleName(),
                th.toString(),
                PigeonStrings.concatAll("Cause: ",
                    th.getCause(),
                    ", Stacktrace: ",
                    Log.getStackTraceString(th))});
          }
        }
        // Sent exactly once, whether registration succeeded or failed.
        dispatchHolder.reply(reply);
        break;
      }
      // Case 21 registers an integer Range. Example: [7, 15, 30] stores Range [15, 30] under
      // identifier 7.
      case 21: {
        ProxyApiHost host = (ProxyApiHost) target;
        message.getClass();
        List list = (List) message;
        Object first = list.get(0);
        first.getClass();
        long identifier = ((Long) first).longValue();
        Object second = list.get(1);
        second.getClass();
        long lower = ((Long) second).longValue();
        Object third = list.get(2);
        third.getClass();
        long upper = ((Long) third).longValue();
        List reply = null;
        try {
          // The longs are narrowed with an int cast, which keeps the low 32 bits, so 4294967311L
          // becomes 15. The Range constructor rejects a lower bound above the upper one, and that
          // error is caught below.
          host.registrar.instanceManager.addInstance(identifier, new Range(Integer.valueOf((int) lower), Integer.valueOf((int) upper)));
          reply = ReplyLists.wrapResult(null);
        } catch (Throwable th) {
          if (th instanceof CameraException) {
            CameraException cameraException = (CameraException) th;
            reply = ReplyLists.wrapError(new Object[]{cameraException.code, cameraException.errorMessage, cameraException.details});
          } else {
            reply = ReplyLists.wrapError(new String[]{
                th.getClass().getSimpleName(),
                th.toString(),
                PigeonStrings.concatAll("Cause: ",
                    th.getCause(),
                    ", Stacktrace: ",
                    Log.getStackTraceString(th))});
          }
        }
        dispatchHolder.reply(reply);
        break;
      }
      // Any other caseId reads [identifier, width, height] and registers an android.util.Size. The
      // target must be a ProxyApiRegistrarHost, unlike cases 11 and 21.
      default: {
        ProxyApiRegistrarHost host = (ProxyApiRegistrarHost) target;
        message.getClass();
        List list = (List) message;
        Object first = list.get(0);
        first.getClass();
        long identifier = ((Long) first).longValue();
        Object second = list.get(1);
        second.getClass();
        long width = ((Long) second).longValue();
        Object third = list.get(2);
        third.getClass();
        long height = ((Long) third).longValue();
        List reply = null;
        try {
          // Width and height are narrowed to int the same way as the range bounds. Example: [3,
          // 640, 480] stores a 640x480 Size under identifier 3.
          host.registrar.instanceManager.addInstance(identifier, new Size((int) width, (int) height));
          reply = ReplyLists.wrapResult(null);
        } catch (Throwable th) {
          if (th instanceof CameraException) {
            CameraException cameraException = (CameraException) th;
            reply = ReplyLists.wrapError(new Object[]{cameraException.code, cameraException.errorMessage, cameraException.details});
          } else {
            reply = ReplyLists.wrapError(new String[]{
                th.getClass().getSimpleName(),
                th.toString(),
                PigeonStrings.concatAll("Cause: ",
                    th.getCause(),
                    ", Stacktrace: ",
                    Log.getStackTraceString(th))});
          }
        }
        dispatchHolder.reply(reply);
        break;
      }
    }
  }

  @Override
  public void handleMethodCall(MethodCall call, MethodChannelResult result) {
    MainActivity activity = (MainActivity) this.target;
    int flags = MainActivity.DEFAULT_FLAGS;
    activity.getClass();
    // Non-map arguments become an empty object, so every optString below yields an empty string
    // and optBoolean yields false.
    JSONObject arguments = call.arguments instanceof Map ? new JSONObject((Map) call.arguments) : new JSONObject();
    // A null method name throws NullPointerException at the first equals below.
    String method = (String) call.method;
    if (method.equals("pickFile")) {
      // Only one picker may be open at a time. A second request fails at once and the first
      // callback is left untouched.
      if (activity.mediaPickCallback != null) {
        result.error("picker_busy", "", null);
        return;
      }
      activity.mediaPickCallback = result;
      activity.pendingConversationId = arguments.optString("conversation_id");
      activity.pendingAccount = arguments.optString("owner");
      activity.pendingChatId = arguments.optString("quote_message_id");
      // The kind defaults to "file". Only "audio" narrows the picker to audio MIME types; every
      // other kind, such as "image", opens all types.
      activity.pendingSource = arguments.optString("kind", "file");
      try {
        activity.startActivityForResult(
            new Intent("android.intent.action.OPEN_DOCUMENT")
                .addCategory("android.intent.category.OPENABLE")
                .setType(activity.pendingSource.equals("audio") ? "audio/*" : "*/*"),
            72);
        return;
      } catch (Exception ignored) {
        // Clears the stored callback on launch failure, so a later pickFile is not refused as
        // busy.
        activity.mediaPickCallback = null;
        result.error("file_picker_unavailable", "", null);
        return;
      }
    }
    if (method.equals("activeChat")) {
      // Stores the conversation id on the application object. A missing argument stores an empty
      // string.
      activity.app.activeConversationId = arguments.optString("conversation_id");
      result.success(Boolean.TRUE);
      return;
    }
    if (method.equals("notificationStatus")) {
      try {
        // The status is converted for the channel. Any exception during lookup or conversion is
        // reported as "operation_failed".
        result.success(MainActivity.toNativeValue(DeliveryController.status(activity.app)));
        return;
      } catch (Exception ignored) {
        result.error("operation_failed", "", null);
        return;
      }
    }
    if (method.equals("testNotification")) {
      // Builds a fixed three-entry payload and shows it through NotificationHelper. Whatever show
      // returns is the call's result.
      Map.Entry[] entries = {
        new AbstractMap.SimpleEntry("title", "DARK"),
        new AbstractMap.SimpleEntry("body", "Уведомления работают"),
        new AbstractMap.SimpleEntry("conversation_id", "")
      };
      HashMap map = new HashMap(3);
      // Copies the entries into the map, rejecting null keys or values and repeated keys. These
      // three keys are distinct, so all three are stored.
      for (int index = 0; index < 3; index++) {
        Map.Entry entry = entries[index];
        Object key = entry.getKey();
        Objects.requireNonNull(key);
        Object value = entry.getValue();
        Objects.requireNonNull(value);
        if (map.put(key, value) != null) {
          Errors.raise(StringConcat.of("duplicate key: ", key));
          return;
        }
      }
      result.success(NotificationHelper.show(activity, new JSONObject(Collections.unmodifiableMap(map))));
      return;
    }
    if (method.equals("configureNotifications")) {
      // A result of 0 from checkSelfPermission means the permission is granted. The prompt path
      // runs only on API 33 or later, without the permission, and when no earlier prompt was
      // recorded.
      if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
        if (!activity.getSharedPreferences("dark-delivery", 0).getBoolean("prompted", false)) {
          if (activity.exportCallback != null) {
            result.error("permission_busy", "", null);
            return;
          }
          // Marks the prompt as shown before requesting, so the next call skips straight to
          // starting delivery.
          activity.getSharedPreferences("dark-delivery", 0).edit().putBoolean("prompted", true).apply();
          activity.exportCallback = result;
          // Both this branch and notifications use request code 74 and exportCallback. This branch
          // sets pendingJson to true, and notifications sets it to false.
          activity.pendingJson = true;
          activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 74);
          return;
        }
      }
      // Reached when the permission is held, on older API levels, or after one earlier prompt.
      // Delivery starts even if the permission was later denied.
      activity.app.recoveryNotifier.refresh();
      DeliveryController.start(activity.app);
      try {
        result.success(MainActivity.toNativeValue(DeliveryController.status(activity.app)));
        return;
      } catch (Exception ignored) {
        result.error("operation_failed", "", null);
        return;
      }
    }
    if (method.equals("notifications")) {
      // Shares exportCallback with configureNotifications, so a prompt pending from either method
      // blocks this one.
      if (activity.exportCallback != null) {
        result.error("permission_busy", "", null);
        return;
      }
      activity.pendingJson = false;
      // Records the prompt as shown even when no request is made, so configureNotifications will
      // not prompt afterwards.
      activity.getSharedPreferences("dark-delivery", 0).edit().putBoolean("prompted", true).apply();
      if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
        activity.exportCallback = result;
        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 74);
        return;
      }
      // Reached when the permission is already held or the API level is below 33. The result is
      // NotificationHelper's status value.
      result.success(NotificationHelper.permissionStatus(activity));
      return;
    }
    if (method.equals("systemSettings")) {
      // Opens this app's details page in system settings and reports true as soon as the intent
      // starts.
      Uri uri = Uri.parse("package:" + activity.getPackageName());
      activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
      result.success(Boolean.TRUE);
      return;
    }
    if (method.equals("openExternal")) {
      String url = arguments.optString("url");
      Set set = PairingLinkValidator.ENTRIES;
      // Stays "unsafe_url" when the URL fails the check. It becomes "external_unavailable" only
      // when a permitted URL cannot be opened.
      String errorCode = "unsafe_url";
      boolean allowed = false;
      // Only https URLs with a host and no user info, tel: and mailto: may be opened.
      try {
        URI uri = URI.create(url);
        allowed = ("https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && uri.getRawUserInfo() == null) || "tel".equalsIgnoreCase(uri.getScheme()) || "mailto".equalsIgnoreCase(uri.getScheme());
      } catch (IllegalArgumentException ignored) {
      }
      if (allowed) {
        errorCode = "external_unavailable";
        try {
          Uri parsed = Uri.parse(url);
          activity.startActivity(new Intent("android.intent.action.VIEW", parsed));
          result.success(Boolean.TRUE);
          return;
        } catch (Exception ignored) {
        }
      }
      result.error(errorCode, "", null);
      return;
    }
    if (!method.equals("background")) {
      // Every other name, apart from "background", is run on the I/O executor by an ActionTask in
      // mode 6, which receives result and is left to complete it.
      activity.ioExecutor.execute(new ActionTask(activity, method, arguments, result, 6));
      return;
    }
    boolean enabled = arguments.optBoolean("enabled");
    // Turning background delivery on needs the notification permission to be granted. Turning it
    // off is always allowed.
    if (enabled && !"granted".equals(NotificationHelper.permissionStatus(activity))) {
      result.error("notification_permission_required", "", null);
      return;
    }
    // The saved flag is written before the service is started or stopped.
    activity.getSharedPreferences("dark-delivery", 0).edit().putBoolean("enabled", enabled).apply();
    if (enabled) {
      DeliveryController.start(activity.app);
    } else {
      // Disabling stops RealtimeService directly instead of going through DeliveryController.
      activity.stopService(new Intent(activity, (Class<?>) RealtimeService.class));
    }
    try {
      // Reports the delivery status after the change. Any exception during lookup or conversion is
      // reported as "operation_failed".
      result.success(MainActivity.toNativeValue(DeliveryController.status(activity.app)));
    } catch (Exception ignored) {
      result.error("operation_failed", "", null);
    }
  }
}
