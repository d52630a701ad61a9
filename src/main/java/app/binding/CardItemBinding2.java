/*
 * Holds typed references to the views of the card_cart layout, so callers can reach them without
 * doing their own lookups. inflate builds the view tree from that layout, adds it to a parent only
 * when asked, and hands the tree to bind. bind looks up each required child by id and stops at the
 * first one that is absent. It then either builds the binding or throws an exception that names
 * that id. The root ConstraintLayout is stored twice, as rootView for getRoot and as
 * cardConstraint, and instances are created only through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

/**
 * Every public field is final and is filled only after its lookup succeeds, so callers can read
 * the fields of a returned binding without null checks.
 */
public final class CardItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCartBook;

  @NonNull
  public final TextView cartBookName;

  @NonNull
  public final TextView cartBookPrice;

  @NonNull
  public final CardView cvCart;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind passes the cast root for
   * both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout cardConstraint;

  @NonNull
  public final TextView cartBookExplain;

  @NonNull
  public final AppCompatImageButton contentBtn;

  @NonNull
  public final TextView cartBookCnt;

  @NonNull
  public final ImageView ivCartFavorite;

  @NonNull
  public final Button leftBtn;

  @NonNull
  public final AppCompatImageButton menuBtn;

  @NonNull
  public final TextView cartBookTag;

  @NonNull
  public final ImageView ivCartRemove;

  @NonNull
  public final Button rightBtn;

  @NonNull
  public final LinearLayout leftStack;

  @NonNull
  public final LinearLayout linNameInfo;

  @NonNull
  public final AppCompatImageButton closeBtn;

  @NonNull
  public final LinearLayout rightStack;

  @NonNull
  public final ConstraintLayout button;

  /**
   * The constructor is private and only bind calls it, after every lookup has succeeded, so no
   * argument reaching it is null.
   */
  private CardItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCartBook,
      @NonNull TextView cartBookName, @NonNull TextView cartBookPrice, @NonNull CardView cvCart,
      @NonNull ConstraintLayout cardConstraint, @NonNull TextView cartBookExplain,
      @NonNull AppCompatImageButton contentBtn, @NonNull TextView cartBookCnt,
      @NonNull ImageView ivCartFavorite, @NonNull Button leftBtn,
      @NonNull AppCompatImageButton menuBtn, @NonNull TextView cartBookTag,
      @NonNull ImageView ivCartRemove, @NonNull Button rightBtn,
      @NonNull LinearLayout leftStack, @NonNull LinearLayout linNameInfo,
      @NonNull AppCompatImageButton closeBtn, @NonNull LinearLayout rightStack,
      @NonNull ConstraintLayout button) {
    this.rootView = rootView;
    this.ivCartBook = ivCartBook;
    this.cartBookName = cartBookName;
    this.cartBookPrice = cartBookPrice;
    this.cvCart = cvCart;
    this.cardConstraint = cardConstraint;
    this.cartBookExplain = cartBookExplain;
    this.contentBtn = contentBtn;
    this.cartBookCnt = cartBookCnt;
    this.ivCartFavorite = ivCartFavorite;
    this.leftBtn = leftBtn;
    this.menuBtn = menuBtn;
    this.cartBookTag = cartBookTag;
    this.ivCartRemove = ivCartRemove;
    this.rightBtn = rightBtn;
    this.leftStack = leftStack;
    this.linNameInfo = linNameInfo;
    this.closeBtn = closeBtn;
    this.rightStack = rightStack;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it, and a null parent is accepted on this path.
    View root = inflater.inflate(R.layout.card_cart, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Every inflate goes through bind, so a layout that lacks a required id fails at this point
    // rather than later when a field is read.
    return bind(root);
  }

  @NonNull
  public static CardItemBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed check breaks out of this labelled block, so reaching the code after the block
    // always means failure, and the return inside it runs only when all lookups succeeded.
    missingId: {
      id = R.id.iv_cart_book;
      // findChildViewById is generic, so if a view with this id exists but is not an ImageView,
      // the implicit cast on assignment throws a ClassCastException instead of taking the
      // missing-view path.
      ImageView ivCartBook = ViewBindings.findChildViewById(rootView, id);
      if (ivCartBook == null) {
        break missingId;
      }

      id = R.id.cart_book_name;
      TextView cartBookName = ViewBindings.findChildViewById(rootView, id);
      if (cartBookName == null) {
        break missingId;
      }

      id = R.id.cart_book_price;
      TextView cartBookPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartBookPrice == null) {
        break missingId;
      }

      id = R.id.cv_cart;
      CardView cvCart = ViewBindings.findChildViewById(rootView, id);
      if (cvCart == null) {
        break missingId;
      }

      // The root layout is itself one of the bound views.
      ConstraintLayout cardConstraint = (ConstraintLayout) rootView;

      id = R.id.cart_book_explain;
      TextView cartBookExplain = ViewBindings.findChildViewById(rootView, id);
      if (cartBookExplain == null) {
        break missingId;
      }

      id = R.id.content_btn;
      AppCompatImageButton contentBtn = ViewBindings.findChildViewById(rootView, id);
      if (contentBtn == null) {
        break missingId;
      }

      id = R.id.cart_book_cnt;
      TextView cartBookCnt = ViewBindings.findChildViewById(rootView, id);
      if (cartBookCnt == null) {
        break missingId;
      }

      id = R.id.iv_cart_favorite;
      ImageView ivCartFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivCartFavorite == null) {
        break missingId;
      }

      id = R.id.left_btn;
      Button leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      AppCompatImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.cart_book_tag;
      TextView cartBookTag = ViewBindings.findChildViewById(rootView, id);
      if (cartBookTag == null) {
        break missingId;
      }

      id = R.id.iv_cart_remove;
      ImageView ivCartRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivCartRemove == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.left_stack;
      LinearLayout leftStack = ViewBindings.findChildViewById(rootView, id);
      if (leftStack == null) {
        break missingId;
      }

      id = R.id.lin_nameInfo;
      LinearLayout linNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (linNameInfo == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.right_stack;
      LinearLayout rightStack = ViewBindings.findChildViewById(rootView, id);
      if (rightStack == null) {
        break missingId;
      }

      id = R.id.button;
      ConstraintLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast made after the cv_cart lookup throws a ClassCastException if the inflated root is
      // not a ConstraintLayout, and the lookups after it never run in that case.
      return new CardItemBinding2(cardConstraint, ivCartBook, cartBookName, cartBookPrice,
          cvCart, cardConstraint, cartBookExplain, contentBtn, cartBookCnt, ivCartFavorite,
          leftBtn, menuBtn, cartBookTag, ivCartRemove, rightBtn, leftStack, linNameInfo,
          closeBtn, rightStack, button);
    }
    // id still holds the value set just before the failed check: if cart_book_price is absent, id
    // is R.id.cart_book_price, and getResourceName returns a name of the form
    // package:id/cart_book_price.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
