/*
 * Bundles many single-method callbacks into one class, so one constructor serves text-length
 * counting, feature and instrumentation completion hooks, POI part factories, XML reparsing,
 * byte-stream building and Firebase version extraction. Each method that switches reads the same
 * kind field, and any value it does not list falls to its last statement, so an instance still
 * answers other interfaces with their default branch. accept and countLength ignore kind.
 */
package jalvinia;

import android.content.Context;
import android.text.Editable;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream;
import org.apache.commons.io.output.AbstractByteArrayOutputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xdgf.usermodel.XDGFMasterContents;
import org.apache.poi.xdgf.usermodel.XDGFMasters;
import org.apache.poi.xdgf.usermodel.XDGFPageContents;
import org.apache.poi.xdgf.usermodel.XDGFPages;
import org.apache.poi.xdgf.usermodel.XDGFShape;
import org.apache.poi.xdgf.usermodel.shape.ShapeVisitor;
import org.apache.poi.xdgf.usermodel.shape.ShapeVisitorAcceptor;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.model.TextBodyPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFDiagramDrawing;
import org.apache.poi.xslf.usermodel.XSLFNotes;
import org.apache.poi.xslf.usermodel.XSLFObjectShape;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public final class MultiplexCallback implements TextInputLayout.LengthCounter, FeatureManager.Callback,
		POIXMLRelation.PackagePartConstructor, IOFunction<Object, Object>, ShapeVisitorAcceptor,
		XSLFShape.ReparseFactory, LibraryVersionComponent.VersionExtractor,
		AbstractByteArrayOutputStream.InputStreamConstructor, POIXMLRelation.NoArgConstructor {

	/**
	 * Fixed at construction; the sets of kind values listed by the different methods never
	 * overlap, so each listed number belongs to exactly one method.
	 */
	public final int kind;

	public MultiplexCallback(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean accept(XDGFShape shape) {
		// Forwards the shape to ShapeVisitor.a and returns its answer unchanged, whatever kind
		// holds.
		return ShapeVisitor.a(shape);
	}

	@Override
	public Object apply(Object i) {
		// Kind 6 passes the argument to IOFunction.b without a cast; every other kind casts it to
		// ThresholdingOutputStream, so another object type throws ClassCastException before
		// ThresholdingOutputStream.a runs.
		switch (kind) {
		case 6:
			return IOFunction.b(i);
		}
		return ThresholdingOutputStream.a((ThresholdingOutputStream) i);
	}

	@Override
	public InputStream construct(byte[] buf, int off, int length) {
		// Kind 17 builds a standard ByteArrayInputStream that reads buf from off for at most
		// length bytes without copying the array; any other kind builds the unsynchronized
		// commons-io variant over the same range.
		switch (kind) {
		case 17:
			return new ByteArrayInputStream(buf, off, length);
		}
		return new UnsynchronizedByteArrayInputStream(buf, off, length);
	}

	@Override
	public int countLength(Editable e) {
		// Delegates the count to TextInputLayout.b.
		return TextInputLayout.b(e);
	}

	@Override
	public String extract(Object arg0) {
		// Kinds 13, 14, 15 and the fallback each pick a different FirebaseCommonRegistrar helper;
		// all cast the argument to Context first, so anything else throws ClassCastException.
		switch (kind) {
		case 13:
			return FirebaseCommonRegistrar.c((Context) arg0);
		case 14:
			return FirebaseCommonRegistrar.b((Context) arg0);
		case 15:
			return FirebaseCommonRegistrar.d((Context) arg0);
		}
		return FirebaseCommonRegistrar.a((Context) arg0);
	}

	@Override
	public void onCompleted(boolean success) {
		// Kind 1 reports the result to ActivityLifecycleTracker; kinds 10, 11 and all others go to
		// one of three InstrumentManager helpers, and the early returns make exactly one handler
		// run per call.
		switch (kind) {
		case 1:
			ActivityLifecycleTracker.c(success);
			return;
		case 10:
			InstrumentManager.b(success);
			return;
		case 11:
			InstrumentManager.a(success);
			return;
		}
		InstrumentManager.c(success);
	}

	@Override
	public XmlObject parse(XMLStreamReader reader) throws XmlException {
		// Kinds 8 and 9 use the paragraph and text-body property fetchers, kind 20 the
		// object-shape parser, and anything else the picture-shape parser; an XmlException from
		// the chosen parser reaches the caller.
		switch (kind) {
		case 8:
			return ParagraphPropertyFetcher.parse(reader);
		case 9:
			return TextBodyPropertyFetcher.a(reader);
		case 20:
			return XSLFObjectShape.a(reader);
		}

		return XSLFPictureShape.a(reader);
	}

	@Override
	public POIXMLDocumentPart init() {
		// Builds a new, empty part: notes for kind 22, picture data for kind 25, a slide for any
		// other kind.
		switch (kind) {
		case 22:
			return new XSLFNotes();
		case 25:
			return new XSLFPictureData();
		}
		return new XSLFSlide();
	}

	@Override
	public POIXMLDocumentPart init(PackagePart part) throws IOException, XmlException {
		// Kinds 2 to 5 build XDGF masters, master contents, pages and page contents; 23, 24, 26
		// and 28 build slideshow diagram, notes, picture and slide parts; anything else builds a
		// slide layout, and constructor exceptions pass on.
		switch (kind) {
		case 2:
			return new XDGFMasters(part);
		case 3:
			return new XDGFMasterContents(part);
		case 4:
			return new XDGFPages(part);
		case 5:
			return new XDGFPageContents(part);
		case 23:
			return new XSLFDiagramDrawing(part);
		case 24:
			return new XSLFNotes(part);
		case 26:
			return new XSLFPictureData(part);
		case 28:
			return new XSLFSlide(part);
		}
		return new XSLFSlideLayout(part);
	}
}
