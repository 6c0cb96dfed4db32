/*
 * Exports the device's pending records into a standalone SQLite file and delivers it by a share
 * intent, an FTP upload or e-mail. When the page appears, a resumable sub loads a parameter map
 * and shows a three-option dialog. After a positive answer it creates a new packet GUID and calls
 * one of the three delivery methods. Each delivery method first calls _writetopath, which copies
 * rows from MobileTable in main._sql1 into a new MobileTable inside the target file, behind a
 * header row. FTP and SMTP completion handlers later delete the temporary cache copy and report
 * the outcome.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A B4X page class. callSub routes only B4XPAGE_CREATED by name and returns SubNotFound for every
 * other name. The fields below are created in _class_globals, and the views among them are set up
 * in _b4xpage_created.
 */
public class savebase extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Reflection map of this class's subs. The first instance to initialize loads it, and every
     * later instance reuses it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public bctoast _toastmessage = null;
    public SQL _sqlparent = null;
    public b4xdialog _dialog = null;
    public b4xlisttemplate _optionstemplate = null;
    public FTPWrapper _writeftp = null;
    /**
     * Name of the cache file waiting for an FTP upload, a GUID plus ".db". The upload handler
     * deletes that file and clears the name. An empty value means there is no file to delete.
     */
    public String _loadfilename = "";
    /**
     * Parameter map from mycod._loadparam, reloaded on every appear. Its lowercase keys feed the
     * header row in _writetopath. If the map is not initialized, no export is offered.
     */
    public Map _param = null;
    /**
     * Set anew in state 6 for each chosen export. It is written to header column String40_02 and
     * printed in the mail body as the packet number.
     */
    public String _packetguid = "";
    /**
     * Count of order rows (File = 201) written by the last _writetopath call. _getpacketbody reads
     * it, so the body must be built after the file is written.
     */
    public int _countdoc = 0;
    public dateutils _dateutils = null;
    public main _main = null;
    public mycod _mycod = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public dbutils _dbutils = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA once per instance. It then runs _class_globals, directly by reflection in
     * shell mode and through the class_globals event otherwise, so every field object exists
     * before any other sub uses it.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "ru.valrobex.delivery.savebase");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass()
                    .getMethod("_class_globals", savebase.class)
                    .invoke(this, new Object[] { null });
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Starts the appear flow. This returns as soon as the flow pauses for the option dialog.
     */
    public void _b4xpage_appear() throws Exception {
        new ResumableSub_B4XPage_Appear(this).resume(this.ba, null);
    }

    /**
     * Hands the caller a wrapper it can wait on. On its first resume the sub reports true, which
     * lets the page close.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest resumable = new ResumableSub_B4XPage_CloseRequest(this);
        resumable.resume(this.ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), resumable);
    }

    /**
     * Binds the objects from _class_globals to views. The toast is attached to the page's native
     * parent view, not to root1, while the dialog uses root1.
     */
    public String _b4xpage_created(B4XViewWrapper root1) throws Exception {
        this._root = root1;

        this._toastmessage._initialize(this.ba,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        b4xpages._getnativeparent(this.ba, this).getObject()));

        this._dialog._initialize(this.ba, this._root);
        // With a transparent overlay and zero animation duration, the dialog appears at once
        // without dimming the page.
        this._dialog._overlaycolor = Colors.Transparent;
        this._dialog._visibleanimationduration = 0;

        this._optionstemplate._initialize(this.ba);

        // Page title built by mycod._gettitle from two text parts.
        b4xpages._settitle(this.ba, this,
                mycod._gettitle(this.ba, "Выгрузить", "файл Parent.db"));

        return "";
    }

    /**
     * Runs before every other sub through innerInitialize. It resets all export state to empty
     * values.
     */
    public String _class_globals() throws Exception {
        this._root = new B4XViewWrapper();
        this._xui = new B4XViewWrapper.XUI();
        this._toastmessage = new bctoast();
        this._sqlparent = new SQL();
        this._dialog = new b4xdialog();
        this._optionstemplate = new b4xlisttemplate();
        this._writeftp = new FTPWrapper();
        this._loadfilename = "";
        this._param = new Map();
        this._packetguid = "";
        this._countdoc = 0;
        return "";
    }

    /**
     * Reached after the failed-upload path in the upload handler calls DeleteFile. The connection
     * is closed here whatever the result of the delete.
     */
    public String _eventwriteftp_deletecompleted(String path, boolean success) throws Exception {
        Common.LogImpl("019595265", "Удаление: " + BA.ObjectToString(success), 0);
        this._writeftp.Close();
        return "";
    }

    /**
     * path is the remote path given to UploadFile. The local cache copy is removed before success
     * is checked, so it is deleted on failure too.
     */
    public String _eventwriteftp_uploadcompleted(String path, boolean success) throws Exception {
        Common.LogImpl("019529729", path + ", Success=" + BA.ObjectToString(success), 0);

        // An empty name means no local file is pending. The name is cleared only when the file was
        // actually found and deleted.
        if (!this._loadfilename.trim().equals("")) {
            if (File.Exists(File.getDirInternalCache(), this._loadfilename)) {
                File.Delete(File.getDirInternalCache(), this._loadfilename);
                this._loadfilename = "";
            }
        }

        if (success) {
            // The connection is closed here only on success. On failure it stays open for the
            // DeleteFile call and is closed in the delete handler.
            this._writeftp.Close();
            this._toastmessage._show("Пакет parent.db выгружен в раздел FTP сервера !");
        } else {
            // LastException holds the upload error, and the same message is logged and then shown
            // to the user.
            Common.LogImpl("019529741", Common.LastException(this.ba).getMessage(), 0);

            Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(this.ba).getMessage()),
                    BA.ObjectToCharSequence("Ошибка выгрузки FTP !"), this.ba);

            // remove the partially uploaded file from the server
            this._writeftp.DeleteFile(this.ba, path);
        }

        return "";
    }

    /**
     * path is the directory holding parent.db. Size is reported in kilobytes, e.g. 3072 bytes
     * is shown as 3. The date format is set globally again before the "datetime" formatting.
     */
    public String _getpacketbody(String path) throws Exception {
        DateTime.setDateFormat("dd.MM.yyyy");

        String softVer = Common.SmartStringFormatter("", main._softversion);

        // The "datetime" format joins the current date and time formats. The time format is
        // whatever _writetopath last set, HH:mm:ss, when this runs after it.
        String date = Common.SmartStringFormatter("datetime", DateTime.getNow());

        String nomer = Common.SmartStringFormatter("", this._packetguid);

        // OtdelName and OtdelPrior are read from the settings at call time. They are not read from
        // the packet header.
        String mtoName = Common.SmartStringFormatter("",
                mycod._getsetup(this.ba, "OtdelName"));

        String mtoPrior = Common.SmartStringFormatter("",
                mycod._getsetup(this.ba, "OtdelPrior"));

        // File.Size gives bytes as a long. Dividing by 1024.0 keeps the fraction, so 1536 bytes
        // becomes 1.5 before formatting.
        double size = File.Size(path, "parent.db");
        String fileSize = Common.SmartStringFormatter("", size / 1024.0);

        String docCount = Common.SmartStringFormatter("", this._countdoc);

        return "Программа MD4x4 \"Доставка\"\nВерсия от " + softVer + " г. для Android\n"
                + "----------------------\n"
                + "Пакет c данными мобильного торгового отдела\n"
                + "Пакет создан: " + date + "\n"
                + "Номер пакета (GUID): " + nomer + "\n"
                + "Мобильный торговый отдел: " + mtoName + "\n"
                + "Номер отдела: " + mtoPrior + "\n"
                + "Размер файла с пакетом: " + fileSize + " KByte\n"
                + "Документы: " + docCount + "\n"
                + "----------------------";
    }

    /**
     * Must be called before any other sub, because it creates the BA and all the field objects. It
     * returns this for chaining.
     */
    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    /**
     * Writes parent.db into the provider's shared folder and offers it to other apps through
     * ACTION_SEND with a content URI. If writing fails, no intent is started, and the message box
     * from _writetopath is the only feedback.
     */
    public String _performanexchange() throws Exception {
        if (_writetopath(main._provider._sharedfolder, "parent.db")) {
            IntentWrapper intentWrapper = new IntentWrapper();

            intentWrapper.Initialize("android.intent.action.SEND", "");

            intentWrapper.SetType("application/vnd.sqlite3");

            intentWrapper.PutExtra("android.intent.extra.STREAM",
                    main._provider._getfileuri("parent.db"));

            // Without this read-permission flag, the receiving app could not open the content URI
            // of the shared file.
            intentWrapper.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Common.StartActivity(this.ba, intentWrapper.getObject());
        }

        return "";
    }

    /**
     * mycod._connectftp returns null when no server is available, and then nothing is written. The
     * returned value is joined directly to "parent.db" as the remote path, so a value of "/in/"
     * gives "/in/parent.db".
     */
    public String _savetoftp() throws Exception {
        Object ftpServer = mycod._connectftp(this.ba, this._writeftp, "EventWriteFTP");

        if (ftpServer != null) {
            // A unique local name keeps each upload's cache file separate. The upload runs
            // asynchronously and finishes in EventWriteFTP_UploadCompleted.
            this._loadfilename = mycod._guid(this.ba) + ".db";

            if (_writetopath(File.getDirInternalCache(), this._loadfilename)) {
                this._writeftp.UploadFile(this.ba, File.getDirInternalCache(), this._loadfilename, false,
                        BA.ObjectToString(ftpServer) + "parent.db");
            }
        }

        return "";
    }

    public String _sendbymail() throws Exception {
        // An empty NEMail setting stops the export before any file is written.
        if (mycod._getsetup(this.ba, "NEMail").equals("")) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("В карточке настройки нет E-Mail получателя !"),
                    BA.ObjectToCharSequence("Ошибка отправки почты !"), this.ba);
        } else {
            if (_writetopath(File.getDirInternalCache(), "parent.db")) {
                String subject = "Пакет MD4x4. Отдел: " +
                        mycod._getsetup(this.ba, "OtdelName");

                // The body is built from the same cache directory just written, so its size line
                // matches the attached file.
                String message = this._getpacketbody(File.getDirInternalCache());

                mycod._sendhideemail(this.ba, subject, message, "parent.db",
                        mycod._getsetup(this.ba, "NEMail"), "MD4x4");
            }
        }

        return "";
    }

    /**
     * The cache copy of parent.db is deleted first, whatever the outcome, and only then is the
     * result reported.
     */
    public String _smtpeventresponse_messagesent(boolean success) throws Exception {
        if (File.Exists(File.getDirInternalCache(), "parent.db")) {
            File.Delete(File.getDirInternalCache(), "parent.db");
        }

        if (!success) {
            Common.LogImpl("019791880", Common.LastException(this.ba).getMessage(), 0);

            Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(this.ba).getMessage()),
                    BA.ObjectToCharSequence("Ошибка отправки E-Mail !"), this.ba);
        } else {
            this._toastmessage._show("Пакет parent.db отправлен по E-Mail !");
        }

        return "";
    }

    /**
     * Returns true only when the transaction committed without an exception and the file exists
     * afterwards. Any other outcome returns false after showing a message box.
     */
    public boolean _writetopath(String path, String filename) throws Exception {
        boolean success = false;

        // Closes a connection left open from an earlier export before the file at the same place
        // is deleted and recreated.
        if (this._sqlparent.IsInitialized()) {
            this._sqlparent.Close();
        }

        if (File.Exists(path, filename)) {
            File.Delete(path, filename);
        }

        // If the delete did not remove the file, the else branch shows an access message and
        // nothing is written.
        if (!File.Exists(path, filename)) {
            List mobileDataList = new List();
            mobileDataList.Initialize();

            // These global formats give the header date as day.month.four-digit year and the time
            // in 24-hour form at String40_05 and String40_06.
            DateTime.setDateFormat("dd.MM.yyyy");

            DateTime.setTimeFormat("HH:mm:ss");

            // The header is always the first row, with File 1. Its Byte_10 to Byte_12 values are
            // fixed constants.
            Map packetHeader = Common.createMap(new Object[] { "File", 1, "Item", 1 });

            packetHeader.Put("Byte_10", 3);
            packetHeader.Put("Byte_11", 10);
            packetHeader.Put("Byte_12", 2);
            packetHeader.Put("Long_01", this._param.Get("long_01"));
            // Long_02 takes the parameter long_07, not long_02. Long_03, Long_05 and Long_06 are
            // written as zero.
            packetHeader.Put("Long_02", this._param.Get("long_07"));
            packetHeader.Put("Long_03", 0);
            packetHeader.Put("Long_05", 0);
            packetHeader.Put("Long_06", 0);
            packetHeader.Put("Long_08", this._param.Get("long_08"));
            packetHeader.Put("Long_09", this._param.Get("long_09"));
            packetHeader.Put("Long_10", this._param.Get("long_10"));
            packetHeader.Put("Long_13", this._param.Get("long_13"));
            packetHeader.Put("String40_01", this._param.Get("string40_01"));
            packetHeader.Put("String40_02", this._packetguid);
            packetHeader.Put("String40_03", this._param.Get("string40_03"));
            packetHeader.Put("String40_04", main._softversion);

            packetHeader.Put("String40_05", DateTime.Date(DateTime.getNow()));

            packetHeader.Put("String40_06", DateTime.Time(DateTime.getNow()));

            mobileDataList.Add(packetHeader.getObject());

            // Only rows with File = 4 and a positive Byte_40 are exported. Each becomes a File 2
            // row whose Byte_01 is that Byte_40 value.
            SQL.ResultSetWrapper clientsRS = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new SQL.ResultSetWrapper(),
                    main._sql1.ExecQuery("SELECT * FROM MobileTable WHERE File = 4 And Byte_40 > 0"));

            // An empty result adds no rows. The result set is still closed below.
            if (clientsRS.getRowCount() > 0) {
                while (clientsRS.NextRow()) {
                    Map packetBodyClient = Common.createMap(new Object[] { "File", 2, "Item", 1 });

                    packetBodyClient.Put("Long_01", clientsRS.GetInt("Long_01"));
                    // Long_02 takes the parameter long_03 for every client row. The source column
                    // String40_06 is stored as String40_05.
                    packetBodyClient.Put("Long_02", this._param.Get("long_03"));
                    packetBodyClient.Put("Byte_01", clientsRS.GetInt("Byte_40"));
                    packetBodyClient.Put("String250_01", clientsRS.GetString("String250_01"));
                    packetBodyClient.Put("String40_03", clientsRS.GetString("String40_03"));
                    packetBodyClient.Put("String250_03", clientsRS.GetString("String250_03"));
                    packetBodyClient.Put("String40_05", clientsRS.GetString("String40_06"));

                    mobileDataList.Add(packetBodyClient.getObject());
                }
            }

            clientsRS.Close();
            // Reset before the order loop, so the count covers only this packet's orders.
            this._countdoc = 0;

            // Order rows (File = 201) become File 3 rows. Long_02, Long_03 and Long_05 are zeroed,
            // and all other columns are copied as they are.
            SQL.ResultSetWrapper ordersRS = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new SQL.ResultSetWrapper(),
                    main._sql1.ExecQuery("SELECT * FROM MobileTable WHERE File = 201 And Byte_40 > 0"));

            if (ordersRS.getRowCount() > 0) {
                while (ordersRS.NextRow()) {
                    Map packetBodyOrder = Common.createMap(new Object[] { "File", 3, "Item", 1 });

                    packetBodyOrder.Put("Long_01", ordersRS.GetInt("Long_01"));
                    packetBodyOrder.Put("Long_02", 0);
                    packetBodyOrder.Put("Long_03", 0);
                    packetBodyOrder.Put("Long_04", ordersRS.GetInt("Long_04"));
                    packetBodyOrder.Put("Long_05", 0);
                    packetBodyOrder.Put("Long_06", ordersRS.GetInt("Long_06"));
                    packetBodyOrder.Put("Long_07", ordersRS.GetInt("Long_07"));
                    packetBodyOrder.Put("Long_08", ordersRS.GetInt("Long_08"));
                    packetBodyOrder.Put("Long_09", ordersRS.GetInt("Long_09"));
                    packetBodyOrder.Put("Long_10", ordersRS.GetInt("Long_10"));
                    packetBodyOrder.Put("Byte_01", ordersRS.GetInt("Byte_01"));
                    packetBodyOrder.Put("Byte_02", ordersRS.GetInt("Byte_02"));
                    packetBodyOrder.Put("Byte_03", ordersRS.GetInt("Byte_03"));
                    packetBodyOrder.Put("Byte_04", ordersRS.GetInt("Byte_04"));
                    packetBodyOrder.Put("Byte_05", ordersRS.GetInt("Byte_05"));
                    packetBodyOrder.Put("Byte_06", ordersRS.GetInt("Byte_06"));
                    packetBodyOrder.Put("Byte_07", ordersRS.GetInt("Byte_07"));
                    packetBodyOrder.Put("Byte_08", ordersRS.GetInt("Byte_08"));
                    packetBodyOrder.Put("String40_03", ordersRS.GetString("String40_03"));
                    packetBodyOrder.Put("String40_04", ordersRS.GetString("String40_04"));
                    packetBodyOrder.Put("String40_05", ordersRS.GetString("String40_05"));
                    packetBodyOrder.Put("String40_06", ordersRS.GetString("String40_06"));
                    packetBodyOrder.Put("String120_01", ordersRS.GetString("String120_01"));
                    packetBodyOrder.Put("String120_02", ordersRS.GetString("String120_02"));
                    packetBodyOrder.Put("Real_01", ordersRS.GetDouble("Real_01"));
                    packetBodyOrder.Put("Real_02", ordersRS.GetDouble("Real_02"));

                    mobileDataList.Add(packetBodyOrder.getObject());
                    // Incremented once per order row, so three orders give a count of 3 in the
                    // mail body.
                    this._countdoc++;
                }
            }

            ordersRS.Close();

            // Item rows (File = 202) become File 4 rows. The source RecID is stored as Long_02.
            SQL.ResultSetWrapper itemsRS = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new SQL.ResultSetWrapper(),
                    main._sql1.ExecQuery("SELECT * FROM MobileTable WHERE File = 202 And Byte_40 > 0"));

            if (itemsRS.getRowCount() > 0) {
                while (itemsRS.NextRow()) {
                    Map packetBodyItem = Common.createMap(new Object[] { "File", 4, "Item", 1 });

                    packetBodyItem.Put("Long_01", itemsRS.GetInt("Long_01"));
                    packetBodyItem.Put("Long_02", itemsRS.GetInt("RecID"));
                    packetBodyItem.Put("Long_03", 0);
                    packetBodyItem.Put("Long_04", itemsRS.GetInt("Long_04"));
                    packetBodyItem.Put("Byte_01", 0);
                    packetBodyItem.Put("Byte_02", 0);
                    packetBodyItem.Put("Byte_03", 0);

                    // Only a Byte_04 of 1 is kept, with Real_01 scaled by 1000, so 2.5 becomes
                    // 2500. Any other value gives Byte_04 0 and leaves Real_01 unscaled.
                    if (itemsRS.GetInt("Byte_04") == 1) {
                        packetBodyItem.Put("Byte_04", 1);
                        packetBodyItem.Put("Real_01", itemsRS.GetDouble("Real_01") * 1000.0);
                    } else {
                        packetBodyItem.Put("Byte_04", 0);
                        packetBodyItem.Put("Real_01", itemsRS.GetDouble("Real_01"));
                    }

                    packetBodyItem.Put("Real_02", itemsRS.GetDouble("Real_02"));
                    packetBodyItem.Put("Real_03", itemsRS.GetDouble("Real_03"));
                    // Real_04 and String120_01 are always written as zero and an empty string.
                    packetBodyItem.Put("Real_04", 0);
                    packetBodyItem.Put("String120_01", "");

                    mobileDataList.Add(packetBodyItem.getObject());
                }
            }

            itemsRS.Close();
            // The true argument creates the file if it is missing. The DELETE journal mode removes
            // the rollback journal after each commit, so the single file holds the whole database
            // once it is closed.
            this._sqlparent.Initialize(path, filename, true);
            this._sqlparent.ExecQuerySingleResult("PRAGMA journal_mode = DELETE;");
            this._sqlparent.BeginTransaction();

            try {
                // The empty table is created and filled inside one transaction, so a failed insert
                // leaves the new table empty. dbutils._insertmaps uses each map's keys as column
                // names.
                mycod._createemptytable(this.ba, this._sqlparent, "MobileTable");
                dbutils._insertmaps(this.ba, this._sqlparent, "MobileTable", mobileDataList);

                // Logs the total source row count and then the exported row count. The source
                // count covers all of MobileTable, not only the rows with a positive Byte_40.
                Common.LogImpl("019398802",
                        main._sql1.ExecQuerySingleResult("SELECT Count(*) FROM MobileTable"), 0);

                Common.LogImpl("019398803",
                        this._sqlparent.ExecQuerySingleResult("SELECT Count(*) FROM MobileTable"), 0);

                this._sqlparent.TransactionSuccessful();
                // Set only after the commit has been marked, so success means the data was written
                // and the file is present.
                success = File.Exists(path, filename);
            } catch (Exception ex) {
                // Storing the exception lets the LastException calls below read its message.
                this.ba.setLastException(ex);
                success = false;
                Common.LogImpl("019398808", Common.LastException(this.ba).getMessage(), 0);
                Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(this.ba).getMessage()),
                        BA.ObjectToCharSequence("Ошибка выгрузки !"), this.ba);
            }

            // Runs on both paths. Without TransactionSuccessful the inserts are rolled back. Close
            // releases the file so it can then be shared, uploaded or attached.
            this._sqlparent.EndTransaction();
            this._sqlparent.Close();
        } else {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Нет доступа для удаления файла parent.db в папке Download !"),
                    BA.ObjectToCharSequence("У нас проблема !"), this.ba);
        }

        return success;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stored so that Sender inside the called sub refers to the caller.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Resumable sub behind _b4xpage_closerequest.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        savebase parent;

        public ResumableSub_B4XPage_CloseRequest(savebase parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // At state 0 it sets state -1 and returns true. Any resume after that finds state -1,
            // leaves the loop and returns null.
            while (true) {
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    continue;
                }
                this.state = -1;
                Common.ReturnFromResumableSub(this, true);
                return;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public void _complete(int resultCode) throws Exception {
    }

    /**
     * Resumable state machine behind _b4xpage_appear. _result keeps the dialog response across the
     * pause, and _l holds the list label whose font is changed.
     */
    public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
        B4XViewWrapper _l = null;
        int _result = 0;

        savebase parent;

        public ResumableSub_B4XPage_Appear(savebase parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.LogImpl("019267585", "SaveBase_Appear (Видимая)", 0);

                        // Reloaded on each appear, so every export uses current parameter values.
                        this.parent._param = mycod._loadparam(ba, "MobileTable");

                        break;

                    // Without an initialized parameter map, state 17 shows a message and no export
                    // is offered. Every path ends at state 18, which closes the page, including
                    // cancel.
                    case 1:
                        this.state = 18;
                        if (this.parent._param.IsInitialized()) {
                            // State 3 shows the options. The value 18 set just above is replaced
                            // on both branches.
                            this.state = 3;
                        } else {
                            this.state = 17;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        this.parent._dialog._title = "Вариант выгрузки";

                        // These texts must match, character for character, the strings compared in
                        // state 7.
                        this.parent._optionstemplate._options = Common.ArrayToList(
                                new Object[] {
                                        "Выбрать место",
                                        "FTP сервер",
                                        "Отправить на E-Mail"
                                });

                        // The label is rebuilt on each appear. Then the 28-point default font is
                        // applied to the options list's designer label.
                        this._l = new B4XViewWrapper();

                        this._l = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper(),
                                this.parent._optionstemplate._customlistview1._designerlabel.getObject());

                        this._l.setFont(B4XViewWrapper.XUI.CreateDefaultFont(28.0f));

                        // Execution stops here until the dialog completes. State 19 stores the
                        // dialog result and continues at state 4.
                        Common.WaitFor("complete", ba, this,
                                this.parent._dialog._showtemplate(
                                        this.parent._optionstemplate,
                                        "", "", "ОТМЕНА"));
                        // The state is set after WaitFor has registered the wait. The later resume
                        // arrives with the dialog response in result.
                        this.state = 19;
                        return;

                    case 4:
                        this.state = 15;
                        // Only a positive response exports. Cancel or any other response goes
                        // through state 15 to 18, which closes the page.
                        if (this._result == this.parent._xui.DialogResponse_Positive) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        // A new GUID per export makes each packet's number distinct. It is set
                        // before dispatch because _writetopath and _getpacketbody both read it.
                        this.parent._packetguid = mycod._guid(ba);
                        break;

                    // An item matching none of the three texts falls through to state 14 without
                    // exporting.
                    case 7:
                        this.state = 14;

                        if (this.parent._optionstemplate._selecteditem.equals("Выбрать место")) {
                            this.state = 9;
                        } else {
                            if (this.parent._optionstemplate._selecteditem.equals("FTP сервер")) {
                                this.state = 11;
                            } else {
                                if (this.parent._optionstemplate._selecteditem.equals("Отправить на E-Mail")) {
                                    this.state = 13;
                                }
                            }
                        }

                        break;

                    case 9:
                        this.state = 14;
                        // Each delivery call returns once its synchronous part is done. The page
                        // then closes in state 18, while FTP or mail completion events may still
                        // arrive.
                        this.parent._performanexchange();
                        break;

                    case 11:
                        this.state = 14;
                        this.parent._savetoftp();
                        break;

                    case 13:
                        this.state = 14;
                        this.parent._sendbymail();
                        break;

                    case 14:
                        this.state = 15;
                        break;

                    case 15:
                        this.state = 18;
                        break;

                    case 17:
                        this.state = 18;
                        this.parent._toastmessage._show("Нет доступа к списку параметров БД !");
                        break;

                    case 18:
                        this.state = -1;
                        // This is the last step of every path. Setting state -1 first makes the
                        // loop return on its next pass.
                        b4xpages._closepage(ba, this.parent);
                        break;

                    case 19:
                        this.state = 4;
                        // result[0] is the integer response passed with the complete event of the
                        // dialog.
                        this._result = (Integer) result[0];
                        break;

                    // Unused state numbers do nothing, and the loop re-reads the same state.
                    default:
                        break;
                }
            }
        }
    }
}
