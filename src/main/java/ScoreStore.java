/*
 * Persists one integer score as decimal text in record 1 of the "ddzmoney" record store, which the
 * constructor opens or creates. saveScore adds that record the first time and overwrites it
 * afterwards; loadScore parses it back, returning 0 when it cannot be read.
 */
import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
  RecordStore recordStore = null;

  public ScoreStore() {
    openStore();
  }

  public final void saveScore(int score)
  {
    String recordString = String.valueOf(score);

    byte[] byte_tmp = recordString.getBytes();

    byte[] temp = null;
    try
    {
      temp = this.recordStore.getRecord(1);
    }
    catch (Exception e)
    {
    }

    // A failed read of record 1 counts as no record yet; record IDs start at 1, so the first
    // addRecord on a fresh store creates record 1.
    if (temp == null) {

      try
      {
        this.recordStore.addRecord(byte_tmp, 0, byte_tmp.length);
      }
      catch (Exception e)
      {
        System.out.println("addRecord error");
        e.printStackTrace();
        return;
      }

    }
    else
    {
      try
      {
        this.recordStore.setRecord(1, byte_tmp, 0, byte_tmp.length);
      }
      catch (Exception e)
      {
      }
    }
  }

  // get the recorded score
  public final int loadScore()
  {
    int returnInteger = 0;
    String getString = "";
    byte[] byteRecord = null;
    try
    {
      byteRecord = this.recordStore.getRecord(1);
    }
    catch (Exception e)
    {

      return 0;
    }
    // Byte 45 restarts the text as "-" and any other byte appends its value minus 48, so the bytes
    // of "-12" build "-", "-1", "-12" and return -12.
    for (int i = 0; i < byteRecord.length; i++)
    {
      if (byteRecord[i] == 45)
        getString = "-";
      else {
          getString = new StringBuffer().append(getString).append(String.valueOf(byteRecord[i] - 48)).toString();
      }
    }
    returnInteger = Integer.valueOf(getString).intValue();
    return returnInteger;
  }


  public final void openStore()
  {
    try
    {
      this.recordStore = RecordStore.openRecordStore("ddzmoney", true);
    }
    catch (Exception e)
    {
      System.out.println("openRecord err!");
      e.printStackTrace();
    }
  }


  public final void closeStore()
  {
    try
    {
      this.recordStore.closeRecordStore();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
