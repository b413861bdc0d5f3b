/*
 * A worker thread that runs the outer task's ac.b and ac.h_2 through d.a, storing the results in
 * ac.l and ac.m. Each conversion happens only when o.a accepts the source value. If either stored
 * result trips ai.a, it passes code 1014 with the outer task's id. Otherwise it passes code b and
 * calls k.access$1500 with the callback task c.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ai;

final class m extends Thread
{
  private static final String[] z;
  final k d_3;
  final Context a;
  final int b;
  /**
   * Task handed to access$1500; the outer d_3 supplies the id and the ac fields.
   */
  final k c;

  static
  {
    // Strings are kept XOR-encoded and decoded once when the class loads
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 86;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 12;
          break;
        }
        chars[pos] = (char) (key ^ chars[pos]);
      }
      decoded[index] = new String(chars).intern();
    }
    z = decoded;
  }
  
  m(k outer, Context context, int code, k callbackTask)
  {
    this.d_3 = outer;
    this.a = context;
    this.b = code;
    this.c = callbackTask;
  }
  
  @Override
  public final void run()
  {
    if (o.a(this.d_3.ac.b)) {
      this.d_3.ac.l = d.a(this.d_3.ac.b, this.d_3.c, z[1], this.a);
    }
    if (o.a(this.d_3.ac.h_2)) {
      this.d_3.ac.m = d.a(this.d_3.ac.h_2, this.d_3.c, z[0], this.a);
    }
    // A source that o.a rejects leaves its l or m field untouched, so ai.a checks whatever value
    // was already there.
    if ((ai.a(this.d_3.ac.l)) || (ai.a(this.d_3.ac.m)))
    {
      ServiceInterface.a(this.d_3.c, 1014, this.a);
      return;
    }
    ServiceInterface.a(this.d_3.c, this.b, this.a);
    k.access$1500(this.d_3, this.c, this.a);
  }
}
