/*
 * A worker thread that finishes preparing the k task held in a_3 and then hands it on through
 * k.access$1500. It first checks the task's ac.j URL with o.a. When ac.i is set, it calls util.n.a
 * on that URL up to four times and passes the result through d.a. It then passes the result to
 * util.m.a along with a path built from util.k, and records that path in ac.n. Each failing step
 * passes its code (996 or 1014, with 1021 in one case) to ServiceInterface.a and returns early;
 * only the success paths pass the constructor's code c.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.y;

final class l extends Thread
{
  private static final String[] z;
  final k d_3;
  final k a_3;
  final Context b;
  /**
   * Code passed to ServiceInterface.a on both success paths.
   */
  final int c;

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
        // The key repeats every five characters: character 7 uses the key for 7 % 5 = 2, which is
        // 109.
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 27;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 78;
          break;
        }
        chars[pos] = (char) (key ^ chars[pos]);
      }
      decoded[index] = new String(chars).intern();
    }
    z = decoded;
  }
  
  l(k outer, k task, Context context, int code)
  {
    this.d_3 = outer;
    this.a_3 = task;
    this.b = context;
    this.c = code;
  }
  
  @Override
  public final void run()
  {
    String url = this.a_3.ac.j;
    String id = this.a_3.c;
    // A URL that o.a rejects stops the thread before any other step runs, with code 996.
    if (!o.a(url))
    {
      ServiceInterface.a(this.a_3.c, 996, this.b);
      return;
    }
    if (this.a_3.ac.i)
    {
      String content = null;
      boolean fetched = false;
      // Up to four download attempts
      for (int attempt = 0; attempt < 4; attempt++)
      {
        content = cn.jpush.android.util.n.a(url, 5, 5000L);
        if (!cn.jpush.android.util.n.a(content))
        {
          fetched = true;
          break;
        }
      }
      // Reached only when all four results failed the util.n.a check.
      if (!fetched)
      {
        ServiceInterface.a(id, 1014, this.b);
        ServiceInterface.a(id, 1021, cn.jpush.android.util.a.b(this.b, url), this.b);
        y.b();
        return;
      }
      String baseUrl = url.substring(0, url.lastIndexOf("") + 1);
      if (!d.a(this.a_3.ac.k, this.b, baseUrl, id, this.a_3.f()))
      {
        y.b();
        ServiceInterface.a(id, 1014, this.b);
        return;
      }
      String path;
      // f() picks which util.k method supplies the prefix and whether z[1] is appended after the
      // id.
      if (this.a_3.f()) {
        path = cn.jpush.android.util.k.b(this.b, id) + id + z[1];
      } else {
        path = cn.jpush.android.util.k.a(this.b, id) + id;
      }
      if (cn.jpush.android.util.m.a(path, content, this.b))
      {
        // Set only after util.m.a returns true; a false result leaves ac.n unchanged.
        this.a_3.ac.n = (z[0] + path);
        ServiceInterface.a(id, this.c, this.b);
        k.access$1500(this.d_3, this.a_3, this.b);
        return;
      }
      ServiceInterface.a(id, 1014, this.b);
      return;
    }
    // With ac.i false, util.n.a is never called, and ac.n keeps whatever value it had.
    ServiceInterface.a(id, this.c, this.b);
    k.access$1500(this.d_3, this.a_3, this.b);
  }
}
