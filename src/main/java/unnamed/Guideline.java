/*
 * Positions a zero-thickness guideline inside its parent by one of three settings: a fixed offset
 * from the start edge (begin), an offset from the end edge (end), or a fraction of the parent's
 * size (percent), where -1 marks a setting as unused. The setters leave only one setting active.
 * Orientation picks whether the single anchor is the left anchor (vertical, 1) or the top anchor
 * (horizontal, 0). addToSolver turns the active setting into solver equations, addSolverRows into
 * resolution-node dependencies, and updateFromSolver reads the solved position back into bounds.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A guideline widget, positioned by a begin or end distance or by a percent of its parent.
 */
public class Guideline extends BaseList {
    /**
     * Fraction of the parent size, used only while begin and end are both -1.
     */
    protected float percent = -1f;
    protected int begin = -1;
    protected int end = -1;
    /**
     * The one anchor the solver positions; anchors and listAnchors are filled with this same
     * object.
     */
    private ConstraintAnchor anchor = topAnchor;
    private int orientation = 0;
    private boolean mirrored = false;
    private int position = 0;
    private ConstraintState state = new ConstraintState();

    private int margin = 8;

    /**
     * Starts horizontal, so the top anchor is the only one registered.
     */
    public Guideline() {
        anchors.clear();
        anchors.add(anchor);
        int anchorsSize = listAnchors.length;
        for (int i = 0; i < anchorsSize; i++) {
            listAnchors[i] = anchor;
        }
    }

    /**
     * @return the anchors list
     */
    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    /**
     * @return the orientation (1 for vertical, 0 for horizontal)
     */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public ConstraintAnchor anchorFor(ConstraintAnchor.AnchorType anchorType) {
        // Only the anchor on the axis the guideline lies across is answered; a vertical guideline
        // asked for TOP falls through the break and reaches the AssertionError below.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                break;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                break;
            }
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            // Centre, baseline and NONE have no counterpart on a guideline, so they get null
            // rather than an error.
            case NONE: {
                return null;
            }
        }
        throw new AssertionError(anchorType.name());
    }

    /**
     * Set the orientation of the guideline (1 for vertical, 0 for horizontal).
     *
     * @param orientation the desired orientation
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        // Rebuilt so that anchors and listAnchors stop pointing at the previous axis's anchor.
        anchors.clear();
        if (this.orientation == 1) {
            anchor = leftAnchor;
        } else {
            anchor = topAnchor;
        }
        anchors.add(anchor);
        int anchorsSize = listAnchors.length;
        for (int i = 0; i < anchorsSize; i++) {
            listAnchors[i] = anchor;
        }
    }

    /**
     * @see BaseList#addToSolver(LinearSystem)
     */
    @Override
    public void addToSolver(LinearSystem system) {
        HelperWidget parent = (HelperWidget) getParent();
        if (parent == null) {
            return;
        }
        ConstraintAnchor left = parent.anchorFor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor right = parent.anchorFor(ConstraintAnchor.AnchorType.RIGHT);
        boolean parentWrapContent = parentWidget != null
                && parentWidget.dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT;
        // Horizontal guidelines measure along the parent's height, so the edges and the
        // wrap-content check move to the vertical axis.
        if (orientation == 0) {
            left = parent.anchorFor(ConstraintAnchor.AnchorType.TOP);
            right = parent.anchorFor(ConstraintAnchor.AnchorType.BOTTOM);
            parentWrapContent = parentWidget != null
                    && parentWidget.dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // Precedence is begin, then end, then percent; with none set no rows are added.
        if (begin != -1) {
            SolverVariable guideline = system.createObjectVariable(anchor);
            system.addEquality(guideline, system.createObjectVariable(left), begin, 6);
            // When the parent wraps its content, its far edge is kept at or beyond the guideline.
            if (parentWrapContent) {
                system.addGreaterThan(system.createObjectVariable(right), guideline, 0, 5);
            }
        } else if (end != -1) {
            SolverVariable guideline = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            // The end distance is subtracted from the far edge: with end 20 the guideline sits 20
            // before the parent's right or bottom.
            system.addEquality(guideline, parentRight, -end, 6);
            if (parentWrapContent) {
                system.addGreaterThan(guideline, system.createObjectVariable(left), 0, 5);
                system.addGreaterThan(parentRight, guideline, 0, 5);
            }
        } else if (percent != -1) {
            system.addConstraint(LinearSystem.createRowDimensionPercent(system,
                    system.createObjectVariable(anchor),
                    system.createObjectVariable(left), system.createObjectVariable(right), percent,
                    mirrored));
        }
    }

    /**
     * Returns true if this is a guideline and can be ignored by constraint widgets, etc.
     *
     * @return true if we're considering a guideline.
     */
    @Override
    public boolean isGuideline() {
        return true;
    }

    @Override
    public void addSolverRows(int type) {
        BaseList container = getParent();
        if (container == null) {
            return;
        }
        // Both anchors on the guideline's own axis get the same offset, so the guideline has zero
        // width or height.
        if (getOrientation() == 1) {
            // vertical: top and bottom follow the parent's top, left and right get the position
            topAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), 0);
            bottomAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), 0);
            if (begin != -1) {
                leftAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), begin);
                rightAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), begin);
                return;
            }
            if (end != -1) {
                leftAnchor.getResolutionNode().dependsOn(1, container.rightAnchor.getResolutionNode(), -end);
                rightAnchor.getResolutionNode().dependsOn(1, container.rightAnchor.getResolutionNode(), -end);
                return;
            }
            // A percent is resolved here only when the parent's size on that axis is FIXED;
            // otherwise nothing is added.
            if (percent == -1.0f || container.getHorizontalDimensionBehaviour() != DimensionBehaviour.FIXED) {
                return;
            }
            // The cast truncates: width 400 at 0.25 gives 100, width 401 gives 100.25 and then
            // 100.
            int value = (int) (container.width * percent);
            leftAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), value);
            rightAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), value);
        } else {
            // horizontal: left and right follow the parent's left, top and bottom get the position
            leftAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), 0);
            rightAnchor.getResolutionNode().dependsOn(1, container.leftAnchor.getResolutionNode(), 0);
            if (begin != -1) {
                topAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), begin);
                bottomAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), begin);
                return;
            }
            if (end != -1) {
                topAnchor.getResolutionNode().dependsOn(1, container.bottomAnchor.getResolutionNode(), -end);
                bottomAnchor.getResolutionNode().dependsOn(1, container.bottomAnchor.getResolutionNode(), -end);
                return;
            }
            if (percent == -1.0f || container.getVerticalDimensionBehaviour() != DimensionBehaviour.FIXED) {
                return;
            }
            int value = (int) (container.height * percent);
            topAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), value);
            bottomAnchor.getResolutionNode().dependsOn(1, container.topAnchor.getResolutionNode(), value);
        }
    }

    @Override
    public void updateFromSolver(LinearSystem system) {
        if (getParent() == null) {
            return;
        }
        // The solved value is the offset on the guideline's axis; the other axis starts at 0 and
        // spans the parent's full length.
        int value = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            setX(value);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(value);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }

    /**
     * @param ratio the ratio to separate the parent in percent
     */
    public void setGuidePercent(float ratio) {
        // Any ratio above -1 is accepted and clears begin and end; -1 or less leaves all three
        // fields unchanged.
        if (ratio > -1) {
            percent = ratio;
            begin = -1;
            end = -1;
        }
    }

    /**
     * @param token the distance starting from the top or left
     */
    public void setGuideBegin(int token) {
        // Tokens of 0 or more switch to begin mode and clear the other two settings; negative
        // tokens are ignored.
        if (token > -1) {
            percent = -1.0f;
            begin = token;
            end = -1;
        }
    }

    /**
     * @param token the distance starting from the bottom or right
     */
    public void setGuideEnd(int token) {
        // Same rule as setGuideBegin, but the distance is measured back from the parent's right or
        // bottom edge.
        if (token > -1) {
            percent = -1.0f;
            begin = -1;
            end = token;
        }
    }
}
