package com.bz.joiplay;

public final class R {
  private R() {}

  public static final class DimenRes {
    public static int id_7f07006f = 2131165295;

    public static int id_7f070070 = 2131165296;
  }

  public static final class DrawableRes {
    public static int id_7f080057 = 2131230807;
  }

  public static final class LayoutRes {
    public static int id_7f0b001c = 2131427356;
  }

  public static final class MipmapRes {
    public static int id_7f0c0000 = 2131492864;

    public static int id_7f0c0001 = 2131492865;
  }

  public static final class RawRes {
    public static int id_7f0e001b = 2131623963;
  }

  public static final class StringRes {
    public static int id_7f0500be = 2131034302;

    public static int id_7f050021 = 2131034145;

    public static int id_7f0500ce = 2131034318;

    public static int id_7f0500cf = 2131034319;

    public static int id_7f0500bf = 2131034303;

    public static int id_7f0500d4 = 2131034324;

    public static int id_7f0500c0 = 2131034304;
  }

  public static final class XmlRes {
    public static int id_7f0f019f = 2131689887;
  }
}
