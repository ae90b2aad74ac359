/*
 * Lets one small object stand in for many unrelated single-method callbacks from compression,
 * office-document, Android UI, Firebase and Facebook SDK code, by storing a delegate and a kind
 * fixed at construction. Each callback method casts the delegate to the type it expects and
 * forwards it, with the callback's arguments, to a helper or instance method, returning that
 * call's result where there is one. Interfaces that serve more than one target switch on kind:
 * listed values choose a branch and every other value takes the default, while the remaining
 * methods ignore kind. Callers must pair the delegate's type with the interface they register the
 * adapter under and the matching kind, or the cast fails with ClassCastException.
 */
package app.mammoth.converter;

import android.animation.Animator;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchBar;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.melneren.v2.graphUI.activity.CardActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream;
import org.apache.commons.compress.compressors.lz4.FramedLZ4CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream;
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream;
import org.apache.commons.compress.utils.ByteUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;
import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.crypt.dsig.SignatureLine;
import org.apache.poi.sl.usermodel.FillStyle;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Table;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFSimpleShape;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xssf.streaming.DeferredSXSSFSheet;
import org.apache.poi.xssf.streaming.DeferredSXSSFWorkbook;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFSignatureLine;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource;
import org.zwobble.mammoth.images.Image;
import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.archives.Archive;
import org.zwobble.mammoth.internal.archives.InMemoryArchive;
import org.zwobble.mammoth.internal.util.SupplierWithException;

public final class CallbackAdapter implements SupplierWithException, CanvasCompat.CanvasOperation, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, LZ77Compressor.Callback, ByteUtils.ByteSupplier, InputConnectionCompat.OnCommitContentListener, IOFunction, DaemonRequest.Callback, ActivityResultCallback, FillStyle, ParagraphPropertyFetcher.ParaPropFetcher, SXSSFWorkbook.ISheetInjector, SuccessContinuation, XSSFPivotTable.PivotTableReferenceConfigurator, LoginClient.OnCompletedListener, SignatureLine.AddPictureData, ImageRequest.Callback, Deferred.DeferredHandler {
 /**
  * Target of every callback; its required runtime type depends on which interface method is called
  * and, for switching methods, on kind.
  */
 public final Object delegate;
 /**
  * Read only by the methods that switch; a value listed in a switch picks that branch and all
  * other values fall to its default.
  */
 public final int kind;

 /**
  * Stores the pair without checks, so a wrong delegate type surfaces only later, as a
  * ClassCastException when a callback runs.
  */
 public CallbackAdapter(Object obj, int i) {
  this.kind = i;
  this.delegate = obj;
 }

 @Override // org.apache.commons.compress.compressors.lz77support.LZ77Compressor.Callback
 public void accept(LZ77Compressor.Block block) throws IOException {
  int type = this.kind;
  Object obj = this.delegate;
  // Kind 6 sends the block to the LZ4 block output stream; any other kind treats the delegate as a
  // Snappy output stream.
  switch (type) {
   case 6:
    BlockLZ4CompressorOutputStream.a((BlockLZ4CompressorOutputStream) obj, block);
    return;
   default:
    SnappyCompressorOutputStream.a((SnappyCompressorOutputStream) obj, block);
    return;
  }
 }

 @Override // org.apache.poi.poifs.crypt.dsig.SignatureLine.AddPictureData
 public String addPictureData(byte[] bytes, PictureType pictureType) throws InvalidFormatException {
  // Ignores kind and requires an XWPFParagraph delegate; the returned String is whatever the
  // static helper returns.
  return XWPFSignatureLine.a((XWPFParagraph) this.delegate, bytes, pictureType);
 }

 @Override // org.apache.commons.io.function.IOFunction
 public Object apply(Object obj) {
  // Pairs the stored UnsynchronizedByteArrayOutputStream with the ThresholdingOutputStream passed
  // in; kind is not consulted.
  return IOUtils.a((UnsynchronizedByteArrayOutputStream) this.delegate, (ThresholdingOutputStream) obj);
 }

 @Override // org.apache.poi.xssf.usermodel.XSSFPivotTable.PivotTableReferenceConfigurator
 public void configureReference(CTWorksheetSource source) {
  int type = this.kind;
  Object obj = this.delegate;
  // Kind 23 expects a Name delegate, 24 a Table, and every other kind an AreaReference, each
  // applied to the worksheet source through a different XSSFSheet helper.
  switch (type) {
   case 23:
    XSSFSheet.c((Name) obj, source);
    return;
   case 24:
    XSSFSheet.e((Table) obj, source);
    return;
   default:
    XSSFSheet.a((AreaReference) obj, source);
    return;
  }
 }

 @Override // org.apache.poi.xslf.model.ParagraphPropertyFetcher.ParaPropFetcher
 public void fetch(CTTextParagraphProperties properties, Consumer consumer) {
  int type = this.kind;
  Object obj = this.delegate;
  // Kind 18 treats the delegate as the XSLFTextParagraph itself; any other kind treats it as a
  // Function handed to helper m along with the properties and consumer.
  switch (type) {
   case 18:
    XSLFTextParagraph.w((XSLFTextParagraph) obj, properties, consumer);
    return;
   default:
    XSLFTextParagraph.m((Function) obj, properties, consumer);
    return;
  }
 }

 @Override // org.zwobble.mammoth.internal.util.SupplierWithException
 public Object get() {
  int type = this.kind;
  Object obj = this.delegate;
  // Kinds 0 and 1 route through static helpers for an Archive and an InMemoryArchive; any other
  // kind returns the Image's own input stream.
  switch (type) {
   case 0:
    return InternalDocumentConverter.a((Archive) obj);
   case 1:
    return InMemoryArchive.a((InMemoryArchive) obj);
   default:
    return ((Image) obj).getInputStream();
  }
 }

 @Override // org.apache.commons.compress.utils.ByteUtils.ByteSupplier
 public int getAsByte() throws IOException {
  int type = this.kind;
  Object obj = this.delegate;
  // Kind 7 and the default read through static helpers of the framed LZ4 and framed Snappy
  // streams, while kind 8 calls readOneByte directly on an LZ77 stream.
  switch (type) {
   case 7:
    return FramedLZ4CompressorInputStream.a((FramedLZ4CompressorInputStream) obj);
   case 8:
    return ((AbstractLZ77CompressorInputStream) obj).readOneByte();
   default:
    return FramedSnappyCompressorInputStream.a((FramedSnappyCompressorInputStream) obj);
  }
 }

 @Override // org.apache.poi.sl.usermodel.FillStyle
 public PaintStyle getPaint() {
  // Asks the shape for its fill paint on each call rather than keeping a copy.
  return ((XSLFSimpleShape) this.delegate).getFillPaint();
 }

 @Override // com.google.firebase.inject.Deferred.DeferredHandler
 public void handle(Provider provider) {
  // Forwards the Provider together with the delegate proxy; kind is ignored.
  CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.delegate, provider);
 }

 @Override // androidx.activity.result.ActivityResultCallback
 public void onActivityResult(Object obj) {
  // The result is unboxed to boolean, so a null result would throw NullPointerException before
  // CardActivity receives it.
  CardActivity.handlePermissionResult((CardActivity) this.delegate, ((Boolean) obj).booleanValue());
 }

 /**
  * Starts the delegate Animator again whenever the view reports that its animation ended.
  */
 @Override // com.google.android.material.animation.AnimatableView.Listener
 public void onAnimationEnd() {
  ((Animator) this.delegate).start();
 }

 @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
 public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
  // Returns the helper's boolean unchanged, which tells the input connection whether the committed
  // content was handled.
  return InputConnectionCompat.a((View) this.delegate, contentInfo, flags, bundle);
 }

 @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
 public void onTouchExplorationStateChanged(boolean enabled) {
  // Passes the new touch-exploration flag to the SearchBar delegate.
  SearchBar.a((SearchBar) this.delegate, enabled);
 }

 @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
 public void run(Canvas canvas) {
  // Draws on the given canvas through a NavigationView helper; nothing is returned.
  NavigationView.a((NavigationView) this.delegate, canvas);
 }

 @Override // com.google.android.gms.tasks.SuccessContinuation
 public Task then(Object obj) {
  // Continues a successful token task by returning the Task built by the DefaultFirebaseAppCheck
  // helper, which becomes the chained task's result.
  return DefaultFirebaseAppCheck.c((DefaultFirebaseAppCheck) this.delegate, (AppCheckToken) obj);
 }

 @Override // org.apache.poi.xssf.streaming.SXSSFWorkbook.ISheetInjector
 public void writeSheetData(OutputStream outputStream) throws IOException {
  int type = this.kind;
  Object obj = this.delegate;
  // Kind 20 writes a DeferredSXSSFSheet through the DeferredSXSSFWorkbook helper; every other kind
  // writes a plain SXSSFSheet.
  switch (type) {
   case 20:
    DeferredSXSSFWorkbook.b((DeferredSXSSFSheet) obj, outputStream);
    return;
   default:
    SXSSFWorkbook.a((SXSSFSheet) obj, outputStream);
    return;
  }
 }

 @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
 public void onCompleted(GraphResponse graphResponse) {
  int type = this.kind;
  Object obj = this.delegate;
  // Kinds 13 and 14 target the choose and create dialogs; any other kind is treated as a
  // ContextSwitchDialog.
  switch (type) {
   case 13:
    ContextChooseDialog.a((ContextChooseDialog) obj, graphResponse);
    return;
   case 14:
    ContextCreateDialog.a((ContextCreateDialog) obj, graphResponse);
    return;
   default:
    ContextSwitchDialog.a((ContextSwitchDialog) obj, graphResponse);
    return;
  }
 }

 @Override // com.facebook.internal.ImageRequest.Callback
 public void onCompleted(ImageResponse imageResponse) {
  // Hands the finished image response to the ProfilePictureView delegate; kind is ignored.
  ProfilePictureView.a((ProfilePictureView) this.delegate, imageResponse);
 }

 @Override // com.facebook.login.LoginClient.OnCompletedListener
 public void onCompleted(LoginClient.Result result) {
  // Passes the login result to the LoginFragment delegate.
  LoginFragment.b((LoginFragment) this.delegate, result);
 }
}
