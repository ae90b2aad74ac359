/*
 * Packs many small callbacks into one class so that a single instance, configured by kind, can be
 * registered as a document part factory, a spreadsheet record factory, a billing listener, an
 * activity result callback or a report transformer. Each interface method reads kind on its own
 * and maps only its own subset of values, with its default branch taking all the rest, so the same
 * kind selects unrelated behaviour in different methods. Three of the methods do not read kind at
 * all and behave the same for every instance.
 */
package app.dispatch3;

import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.datatransport.Transformer;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.v2.subscription.BillingManager;
import com.v2.subscription.LaunchFlow;
import com.v2.subscription.RenewalSub;
import com.v2.subscription.SubManager;
import com.v2.subscription.SyncPlans;

import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.record.CRNCountRecord;
import org.apache.poi.hssf.record.CRNRecord;
import org.apache.poi.hssf.record.CalcCountRecord;
import org.apache.poi.hssf.record.FileSharingRecord;
import org.apache.poi.hssf.record.HSSFRecordTypes;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.ObjectProtectRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.SaveRecalcRecord;
import org.apache.poi.hssf.record.UncalcedRecord;
import org.apache.poi.hssf.record.UnknownRecord;
import org.apache.poi.hssf.record.WriteAccessRecord;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xwpf.usermodel.XWPFChart;
import org.apache.poi.xwpf.usermodel.XWPFComments;
import org.apache.poi.xwpf.usermodel.XWPFEndnotes;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFFootnotes;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.xmlbeans.XmlException;

/**
 * One object serving several callback and factory interfaces; {@code kind}
 * selects what the POI part and record constructors create and which
 * subscription handler receives purchase updates.
 */
public final class MultiplexCallback implements
        POIXMLRelation.NoArgConstructor,
        POIXMLRelation.ParentPartConstructor,
        POIXMLRelation.PackagePartConstructor,
        ActivityResultCallback,
        PurchasesUpdatedListener,
        AcknowledgePurchaseResponseListener,
        Transformer,
        HSSFRecordTypes.RecordConstructor {

    /**
     * Mapped values fall into separate ranges per interface: 0 to 11 for document parts, 14 to 17
     * for purchase updates and 20 to 28 for records; any other value reaches only default
     * branches.
     */
    public final int kind;

    public MultiplexCallback(int kind) { this.kind = kind; }

    @Override        // ActivityResultCallback
    public void onActivityResult(Object result) {
        LoginButton.d((CallbackManager.ActivityResultParameters) result);
    }

    @Override        // AcknowledgePurchaseResponseListener
    public void onAcknowledgePurchaseResponse(BillingResult br) {
        LaunchFlow.verifySubPurchaseCallback(br);
    }

    @Override        // PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult br, List purchases) {
        // Kinds 14, 16 and 17 pick a handler; every other kind, including 15 and any part or
        // record kind, goes to SyncPlans.
        switch (kind) {
            case 14: BillingManager.handlePurchasesUpdated(br, purchases); return;
            case 16: RenewalSub.handlePurchasesUpdated(br, purchases); return;
            case 17: SubManager.handlePurchasesUpdated(br, purchases); return;
            default: SyncPlans.handlePurchasesUpdated(br, purchases); return;
        }
    }

    /**
     * Called through Transformer this method runs; called through RecordConstructor the
     * RecordInputStream overload below runs, because each interface declares its own apply.
     */
    @Override        // Transformer
    public Object apply(Object report) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) report);
    }

    @Override        // RecordConstructor
    public Record apply(RecordInputStream in) {
        // Kinds 20 to 28 choose a record class; kind 29 and any value outside 20 to 28 build an
        // ObjectProtectRecord, so an instance configured for part creation still returns a record
        // here.
        switch (kind) {
            case 20: return new UnknownRecord(in);
            case 21: return new CRNCountRecord(in);
            case 22: return new CRNRecord(in);
            case 23: return new WriteAccessRecord(in);
            case 24: return new CalcCountRecord(in);
            case 25: return new FileSharingRecord(in);
            case 26: return new ObjRecord(in);
            case 27: return new UncalcedRecord(in);
            case 28: return new SaveRecalcRecord(in);
            default: return new ObjectProtectRecord(in);
        }
    }

    @Override        // PackagePartConstructor
    public POIXMLDocumentPart init(PackagePart pp) throws IOException, XmlException {
        // Worked example: kind 9 gives XWPFFootnotes here, while the no-argument init with kind 9
        // falls to its default and gives XWPFEndnotes. Construction failures propagate as the
        // declared IOException or XmlException.
        switch (kind) {
            case 5: return new XWPFChart(pp);
            case 9: return new XWPFFootnotes(pp);
            case 11: return new XWPFEndnotes(pp);
            default: return new XWPFNumbering(pp);
        }
    }

    @Override        // ParentPartConstructor
    public POIXMLDocumentPart init(POIXMLDocumentPart parent, PackagePart pp) {
        // Only kinds 1 and 3 are mapped; any other kind builds comments under the given parent.
        switch (kind) {
            case 1: return new XWPFHeader(parent, pp);
            case 3: return new XWPFFooter(parent, pp);
            default: return new XWPFComments(parent, pp);
        }
    }

    @Override        // NoArgConstructor
    public POIXMLDocumentPart init() {
        // Kinds 0, 2, 4, 6 and 8 are mapped; every other value, such as 10, yields XWPFEndnotes.
        switch (kind) {
            case 0: return new XWPFHeader();
            case 2: return new XWPFFooter();
            case 4: return new XWPFChart();
            case 6: return new XWPFComments();
            case 8: return new XWPFFootnotes();
            default: return new XWPFEndnotes();
        }
    }

}
